/*
 * Main-thread handler for SettingFeedbackActivity: message 61 reports sent feedback and 62 a
 * failure; both close dialog 7, show a toast and finish the activity.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FeedbackHandler extends Handler {
	final SettingFeedbackActivity activity;

	FeedbackHandler(SettingFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int what = msg.what;
		// Messages are ignored once the activity's handler field is null.
		if (activity.handler != null) {
			switch (what) {
			case 61:
				activity.removeDialog(7);
				Toast.makeText(activity.getBaseContext(),
						R.string.feedback_success_text, Toast.LENGTH_SHORT)
						.show();
				activity.finish();
				break;
			case 62:
				activity.removeDialog(7);
				Toast.makeText(activity.getBaseContext(),
						R.string.feedback_fail_text, Toast.LENGTH_LONG).show();
				activity.finish();
				break;
			}
		}
	}
}
