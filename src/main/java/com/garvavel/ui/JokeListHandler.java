/*
 * Applies load and refresh results to the joke list on the handler's thread. Codes 72 and 2 update
 * the adapter's count, and code 48 requests the next page or resets the footer text. Code 87
 * finishes a pull refresh, and after a top refresh it also returns the list to its top and resets
 * the footer. No code is handled once the activity's static handler is null.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;

import com.mq.common.AppUtils;
import com.mq.model.Episode;

final class JokeListHandler extends Handler {

	final JokeListActivity activity;

	JokeListHandler(JokeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (JokeListActivity.handler != null) {
			switch (msg.what) {
				case 72:
					activity.adapter.updateCount();
					int pos = msg.arg1;
					// Scrolls only when row arg1 is off screen. The row is shifted by one to match
					// the click listener, where row p shows joke p - 1, so arg1 5 selects row 6,
					// and only when the new index does not exceed the item count.
					if (pos < activity.listView.getFirstVisiblePosition() || pos > activity.listView.getLastVisiblePosition()) {
						if (++pos <= activity.jokeList.items.size()) {
							activity.listView.setSelection(pos);
						}
					}
					break;
				case 2:
					if (activity.listView != null) {
						activity.listView.onRefreshComplete(AppUtils.formatCurrentTime());
					}
					activity.adapter.updateCount();
					break;
				case 48:
					// Loads page + 1 after the last item's id only when listFinished is false and no
					// load is running. Otherwise only the footer text is reset.
					if (!JokeListActivity.listFinished && !activity.loading) {
						long endId = 0;
						if (activity.jokeList != null && activity.jokeList.items != null && !activity.jokeList.items.isEmpty()) {
							// Paging continues after the id of the last loaded joke, or after 0
							// for an empty list.
							endId = ((Episode) activity.jokeList.items.get(activity.jokeList.items.size() - 1)).id;
						}
						activity.loadJokes(activity.feedId, 0L, activity.page + 1, endId);
					} else {
						activity.setFooterText(R.string.list_footer_text);
					}
					break;
				case 87:
					if (activity.listView != null) {
						activity.listView.onRefreshComplete(AppUtils.formatCurrentTime());
					}
					if (activity.refreshing) {
						activity.adapter.updateCount();
						activity.listView.setSelection(0);
						activity.listView.startLayoutAnimation();
						activity.resetFooterView();
						// Selecting 0 and then 1 after the animation starts leaves row 1 selected,
						// which the item click listener maps to the first joke.
						activity.listView.setSelection(1);
					}
					activity.setFooterText(R.string.list_footer_default_text);
					break;

			}
		}
	}
}
