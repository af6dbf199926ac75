/*
 * Keeps the adapter's holder capacity equal to the visible row count, and shows the load more
 * button when the list is scrolled to its end.
 */
package com.garvavel.ui;

import android.view.View;
import android.widget.AbsListView;

final class MagazineCommentScrollListener implements AbsListView.OnScrollListener {

	final MagazineCommentActivity activity;

	MagazineCommentScrollListener(MagazineCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.commentCount != visibleItemCount) {
			activity.commentCount = visibleItemCount;
			activity.adapter.ensureHolderCapacity(activity.commentCount);
		}

		// The end is reached when the last visible row is the last row, for example first 10 plus
		// 5 visible of 15 total. An empty list never qualifies, and the button is shown only when
		// no load is running and more pages remain.
		if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0) {
			if (activity.loadMoreButton != null && !activity.loading && !activity.reachedEnd) {
				activity.loadMoreButton.setText(R.string.comment_load_more_text);
				activity.loadMoreButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
