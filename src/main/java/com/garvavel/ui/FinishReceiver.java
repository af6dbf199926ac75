package com.garvavel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes AddModuleActivity once the home screen has taken the saved sources in: the home screen
 * answers notifyDataSetChanged with finishDataSetChanged, which becomes message 10 here.
 */
final class FinishReceiver extends BroadcastReceiver {
	final AddModuleActivity activity;

	FinishReceiver(AddModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("android.intent.action.garvavel.finishDataSetChanged".equals(intent.getAction())) {
			activity.handler.sendEmptyMessage(10);
		}
	}
}
