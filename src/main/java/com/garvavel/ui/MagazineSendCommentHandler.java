/*
 * Receives the results of sending a comment and of binding an account, and acts on them only while
 * the screen's contentView is set. Codes 2, 23 and 25 mean failure and codes 1, 22 and 24 mean
 * success; each removes dialog 1 and shows a toast.
 */
package com.garvavel.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MagazineSendCommentHandler extends Handler {
	final MagazineSendCommentActivity activity;

	MagazineSendCommentHandler(MagazineSendCommentActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (activity.contentView != null) {
			switch (msg.what) {
			case 2:
			case 23:
			case 25:
				activity.removeDialog(1);
				Toast.makeText(activity.getBaseContext(), R.string.addcommentfailed, Toast.LENGTH_SHORT).show();
				break;
			case 1:
			case 22:
			case 24:
				activity.removeDialog(1);
				Toast.makeText(activity.getBaseContext(), R.string.addcommentsuccess, Toast.LENGTH_SHORT).show();
				// On success the screen returns RESULT_OK to its caller and finishes.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				break;
			case 81:
				// Code 81 is a successful bind: it checks the sync box. Code 82 reports a failed
				// bind. Both remove dialog 8.
				activity.syncCheckBox.setChecked(true);
				activity.removeDialog(8);
				Toast.makeText(activity.getBaseContext(), R.string.bindsucess,
						Toast.LENGTH_SHORT).show();
				break;
			case 82:
				activity.removeDialog(8);
				Toast.makeText(activity.getBaseContext(), R.string.bindfailed,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
