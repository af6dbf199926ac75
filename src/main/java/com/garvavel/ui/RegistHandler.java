/*
 * Handles registration outcomes posted to the registration screen, and every handled case first
 * closes dialog 4. Messages arriving after the activity's handler is cleared are dropped before
 * the switch.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mq.common.AppUtils;
import com.mq.data.RequestState;
import com.mq.service.MyService;

final class RegistHandler extends Handler {
	final RegistActivity activity;

	RegistHandler(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.handler == null)
			return;

		switch (msg.what) {
		case 0:
			activity.removeDialog(4);
			break;
		// On success, the order is: toast, then the userregist broadcast (DataChangeReceiver
		// reloads modules on it), then MyService started with KEY_UPLOADMODULEINFO, then
		// SettingSyncActivity opened. Finishing this screen comes last.
		case 57:
			activity.removeDialog(4);

			Toast.makeText(activity.getBaseContext(), R.string.regist_success, Toast.LENGTH_SHORT).show();

			Intent intent = new Intent("android.intent.action.garvavel.userregist");

			activity.sendBroadcast(intent);
			
			Intent uploadIntent = new Intent();
			uploadIntent.putExtra("KEY_UPLOADMODULEINFO", true);
			uploadIntent.setClass(activity.getBaseContext(), MyService.class);
			
			activity.startService(uploadIntent);

			Intent intent1 = new Intent(activity.getBaseContext(), SettingSyncActivity.class);
			activity.startActivity(intent1);
			
			activity.finish();
			break;
		case 58:
			activity.removeDialog(4);

			// A failure toast appears only when a RequestState is attached and its errorMessage is
			// not blank. Otherwise the failure only closes the dialog.
			if (msg.obj != null) {
				RequestState rs = (RequestState) msg.obj;

				if (!AppUtils.isBlank(rs.errorMessage))
					Toast.makeText(activity.getBaseContext(), rs.errorMessage, Toast.LENGTH_SHORT).show();
			}
			break;
		}

		// Runs after the switch for every message that was not dropped by the early return,
		// including unknown message numbers.
		super.handleMessage(msg);
	}
}
