/*
 * Turns account-binding results posted to this handler into feedback. Message 81 closes dialog 8,
 * refreshes the account slot picked by the activity's pendingAccountAction and shows a success
 * toast. Message 82 closes the dialog and shows a failure toast.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AccountManageHandler extends Handler {
	final SettingAccountManageActivity activity;

	AccountManageHandler(SettingAccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Once the activity's handler is cleared, every later message is dropped without any
		// dialog or toast change.
		if (activity.handler == null)
			return;

		switch (msg.what) {
		case 81:
			activity.removeDialog(8);

			// Values 2 to 5 pick the first to fourth account. Any other value refreshes nothing,
			// but the success toast still shows.
			switch (activity.pendingAccountAction) {
			case 2:
				activity.refreshFirstAccount();
				break;
			case 3:
				activity.refreshSecondAccount();
				break;
			case 4:
				activity.refreshThirdAccount();
				break;
			case 5:
				activity.refreshFourthAccount();
				break;
			}
			
			Toast.makeText(activity.getBaseContext(), R.string.account_bing_success, Toast.LENGTH_SHORT).show();	
			break;
		case 82:
			activity.removeDialog(8);
			Toast.makeText(activity.getBaseContext(), R.string.account_bing_failed, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
