package com.garvavel.ui;

import com.mq.widget.Callback;

/**
 * 下拉刷新: reloads the first page from the server. Ignored while a load is running; that load's
 * end closes the pull header.
 */
final class CrossTalkListLoadListener implements Callback {
	final CrossTalkListActivity activity;

	CrossTalkListLoadListener(CrossTalkListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		if (!activity.loading) {
			CrossTalkListActivity.refresh(activity);
		}
	}
}
