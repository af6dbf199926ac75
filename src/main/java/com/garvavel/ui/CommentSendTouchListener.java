/*
 * Intercepts touches on a view of the send-comment screen. While the sync box is unchecked and
 * weiboManager reports no login, the touch starts task 2 on that manager and is consumed.
 */
package com.garvavel.ui;

import android.view.MotionEvent;
import android.view.View;

final class CommentSendTouchListener implements View.OnTouchListener {
	final MagazineSendCommentActivity activity;

	CommentSendTouchListener(MagazineSendCommentActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (!this.activity.syncCheckBox.isChecked() && !MagazineSendCommentActivity.weiboManager.isLoggedIn()) {
			this.activity.getApplicationContext();
			MagazineSendCommentActivity.weiboManager.startTask(null, 2);
			// Returning true swallows the touch. Returning false lets the view handle it as usual.
			return true;
		}
		return false;
	}
}
