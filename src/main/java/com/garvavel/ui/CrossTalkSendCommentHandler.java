package com.garvavel.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CrossTalkSendCommentHandler extends Handler {
	final CrossTalkSendCommentActivity activity;

	CrossTalkSendCommentHandler(CrossTalkSendCommentActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		// Messages are ignored once the screen is destroyed.
		if (activity.handler != null) {
			switch (msg.what) {
			// Codes 2, 23 and 25 count as failure. Codes 1, 22 and 24 count as success, which
			// closes the screen with RESULT_OK.
			case 2:
			case 23:
			case 25:
				activity.removeDialog(1);
				Toast.makeText(activity.getBaseContext(), R.string.crosstalk_comment_failed, Toast.LENGTH_SHORT).show();
				break;
			case 1:
			case 22:
			case 24:
				activity.removeDialog(1);
				Toast.makeText(activity.getBaseContext(), R.string.crosstalk_comment_sent, Toast.LENGTH_SHORT).show();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				break;
			// Codes 81 and 82 end the Weibo binding; only 81 ticks the sync checkbox.
			case 81:
				activity.syncCheckBox.setChecked(true);
				Toast.makeText(activity.getBaseContext(), R.string.crosstalk_bind_ok,
						Toast.LENGTH_SHORT).show();
				break;
			case 82:
				Toast.makeText(activity.getBaseContext(), R.string.crosstalk_bind_failed,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
