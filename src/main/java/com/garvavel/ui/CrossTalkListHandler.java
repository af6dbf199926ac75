package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;

import com.mq.common.DiskCache;

/**
 * CrossTalkList 消息处理: 0 a load has ended (the list, the pull header and the footer text follow
 * it), 2 more items were appended, 83 a forward has finished.
 */
final class CrossTalkListHandler extends Handler {
	final CrossTalkListActivity activity;

	CrossTalkListHandler(CrossTalkListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages are dropped once the static handler has been cleared.
		if (CrossTalkListActivity.handler == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			activity.adapter.refresh();
			// The header shows the time of the last refresh, which onCommentsLoaded wrote to disk.
			activity.listView.onRefreshComplete(DiskCache.readDateFile(11, activity.feedId));
			CrossTalkListActivity.clearRefreshing(activity);
			activity.setCountText(CrossTalkListActivity.isLastPage ? R.string.list_footer_text
					: R.string.list_footer_default_text);
			break;
		case 2:
			activity.adapter.refresh();
			break;
		case 83:
			// The forward went out: the server counts it and the row shows one more.
			CrossTalkListActivity.requestCurrentItem(activity);
			CrossTalkListActivity.increaseLikeCount(activity);
			break;
		default:
			break;
		}
	}
}
