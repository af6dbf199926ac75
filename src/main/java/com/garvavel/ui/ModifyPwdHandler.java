/*
 * Turns SettingModifyPwdActivity's result messages into toasts: 54 closes dialog 9, 59 reports a
 * failed request and 60 a wrong password entry.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ModifyPwdHandler extends Handler {
	final SettingModifyPwdActivity activity;

	ModifyPwdHandler(SettingModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 54:
			activity.removeDialog(9);
			// Only arg1 equal to 1 shows the success toast; any other value closes the dialog
			// silently.
			if (msg.arg1 == 1) {
				Toast.makeText(activity.getBaseContext(),
						R.string.modify_password_success, Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case 59:
			Toast.makeText(activity.getBaseContext(),
					R.string.modify_password_request_fail_text,
					Toast.LENGTH_SHORT).show();
			break;
		case 60:
			Toast.makeText(activity.getBaseContext(),
					R.string.err_inputpassword_text, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
