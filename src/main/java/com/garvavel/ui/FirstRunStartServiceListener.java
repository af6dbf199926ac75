package com.garvavel.ui;

import android.content.Intent;
import android.view.View;

import com.mq.service.MyService;

/** A tap on the waiting panel (dialog 8) asks the service to check with the server again. */
final class FirstRunStartServiceListener implements View.OnClickListener {
	final FirstRunActivity activity;

	FirstRunStartServiceListener(FirstRunActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("KEY_CHECK_USER", true);
		intent.setClass(activity, MyService.class);
		activity.startService(intent);
	}
}
