package com.garvavel.ui;

import android.view.View;

import com.mq.model.Segment;

/**
 * 加载更多: the footer asks for the next page after the last item's id, unless a load is running
 * or the last page has come.
 */
final class CrossTalkListLoadMoreListener implements View.OnClickListener {
	final CrossTalkListActivity activity;

	CrossTalkListLoadMoreListener(CrossTalkListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.loading && !CrossTalkListActivity.isLastPage) {
			long lastId = 0;
			if (activity.feed != null && !activity.feed.items.isEmpty()) {
				lastId = ((Segment) activity.feed.items.get(activity.feed.items.size() - 1)).id;
			}
			activity.loadComments(activity.feedId, activity.page + 1, lastId);
		}
	}
}
