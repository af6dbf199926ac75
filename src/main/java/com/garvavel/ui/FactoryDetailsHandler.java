package com.garvavel.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/** Shows the ad picture FactoryDetailsImageTask loaded (message 0); none is sent after onDestroy. */
final class FactoryDetailsHandler extends Handler {
	final FactoryDetailsActivity activity;

	FactoryDetailsHandler(FactoryDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0 && msg.obj != null && activity.adImageView != null) {
			activity.adBitmap = (Bitmap) msg.obj;
			activity.adImageView.setImageBitmap(activity.adBitmap);
		}
	}
}
