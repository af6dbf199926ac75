/*
 * Continues the login after the module-info download broadcast arrives, but only while the
 * activity still has a handler. A true KEY_RESULT with an account list present starts the login
 * thread; any other result sends message 56, which removes the progress dialog.
 */
package com.garvavel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginDownloadReceiver extends BroadcastReceiver {

	final LoginActivity activity;

	private LoginDownloadReceiver(LoginActivity activity) {
		this.activity = activity;
	}

	LoginDownloadReceiver(LoginActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.handler != null && "com.mq.garvavel.myservice.downloadmoduleinfo".equals(intent.getAction())) {
			if (intent.getBooleanExtra("KEY_RESULT", false) && activity.accounts != null) {
				LoginActivity.startLoginThread(activity);
			} else {
				if (activity.handler != null) {
					activity.handler.sendEmptyMessage(56);
				}
			}
		}
	}

}
