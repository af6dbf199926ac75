package com.garvavel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mq.common.AppUtils;

/** The call dialog's yes button: counts a call and opens the dialler with the brand's number. */
final class FactoryListDialListener implements View.OnClickListener {
	final FactoryListActivity activity;

	FactoryListDialListener(FactoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.messageDialog.dismiss();
		activity.factoryInfo.columns++;
		if (!AppUtils.isBlank(activity.factoryInfo.author)) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.factoryInfo.author)));
		}
	}
}
