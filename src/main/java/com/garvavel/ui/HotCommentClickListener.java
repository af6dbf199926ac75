/*
 * Opens the top-comment list for feed id 0 with a fade transition, then clears and hides the
 * new-comment badge.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.view.View;

final class HotCommentClickListener implements View.OnClickListener {
	final MainModuleActivity activity;

	HotCommentClickListener(MainModuleActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		final Intent intent = new Intent(this.activity.getApplicationContext(),
				TopCommentListActivtiy.class);
		intent.putExtra("Extra_FeedID", 0L);
		// True only when a sync has happened since the list was last opened. For example, with
		// lastSyncTime 500 and lastSyncTime2 400 this is true. Both values are then 500, so the
		// next open passes false until another sync.
		intent.putExtra("Extra_IsFirstPage",
				this.activity.lastSyncTime > this.activity.lastSyncTime2);
		activity.startActivity(intent);
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		activity.lastSyncTime2 = activity.lastSyncTime;
		activity.newCountText.setText("");
		activity.newCountText.setVisibility(View.GONE);
		com.c.a.a_2.a("主界面用户点击事件", "查看热点评论");
	}
}
