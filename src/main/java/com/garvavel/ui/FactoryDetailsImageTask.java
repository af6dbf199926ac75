package com.garvavel.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;

/** Loads the ad picture of the detail screen and hands it to the screen's handler. */
final class FactoryDetailsImageTask extends AsyncTask<String, Void, Void> {
	final FactoryDetailsActivity activity;

	FactoryDetailsImageTask(FactoryDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(String... urls) {
		Bitmap bitmap = new ImageItem(urls[0], 0, 0).load();
		Handler handler = activity.handler;
		if (handler != null)
			handler.sendMessage(handler.obtainMessage(0, bitmap));
		else
			AppUtils.recycleBitmap(bitmap);
		return null;
	}
}
