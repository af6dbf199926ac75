package com.garvavel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.mq.weibo.WeiboManager;

final class CommentTouchListener implements View.OnTouchListener {
	final CrossTalkSendCommentActivity activity;

	CommentTouchListener(CrossTalkSendCommentActivity activity) {
		this.activity = activity;
	}

	/**
	 * When sync is off and weibo is not logged in, task 2 (bind the account) starts and the touch
	 * is consumed. Otherwise false lets the box toggle.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		if (!this.activity.syncCheckBox.isChecked() && !WeiboManager.isLoggedIn()) {
			this.activity.weiboShare.startTask(null, 2);
			return true;
		}
		return false;
	}
}
