package com.garvavel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * While the confirm button waits for the server (dialog 8), the service's version result closes the
 * wait: a reply finishes the confirm, no reply shows the network error.
 */
final class FirstRunVersionReceiver extends BroadcastReceiver {
	final FirstRunActivity activity;

	private FirstRunVersionReceiver(FirstRunActivity activity) {
		this.activity = activity;
	}

	FirstRunVersionReceiver(FirstRunActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.waitingForLogin && "com.mq.garvavel.myservice.getversion".equals(intent.getAction())) {
			activity.removeDialog(8);
			if (intent.getIntExtra("KEY_RESULT", 0) == 1) {
				activity.doneSelecting(null);
			} else {
				activity.waitingForLogin = false;
				Toast.makeText(activity, R.string.err_net_text, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
