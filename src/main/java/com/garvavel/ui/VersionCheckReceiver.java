/*
 * Receives the service's getversion broadcast and forwards it to SettingActivity's handler as
 * message 50 when KEY_RESULT is 1 and 51 otherwise, including when the extra is missing.
 */
package com.garvavel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VersionCheckReceiver extends BroadcastReceiver {
	final SettingActivity activity;

	private VersionCheckReceiver(SettingActivity activity) {
		this.activity = activity;
	}

	VersionCheckReceiver(SettingActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive after the handler is cleared, or that carry another action, are
		// dropped.
		if (activity.handler != null
				&& "com.mq.garvavel.myservice.getversion".equals(intent.getAction())) {
			// 通知UI线程查询结果
			if (intent.getIntExtra("KEY_RESULT", 0) == 1) {
				activity.handler.sendEmptyMessage(50);
			} else {
				activity.handler.sendEmptyMessage(51);
			}
		}
	}
}
