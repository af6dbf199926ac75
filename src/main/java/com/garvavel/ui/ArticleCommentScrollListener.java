/*
 * Keeps ArticleCommentActivity's comment count and adapter holder capacity in step with the
 * visible rows on each scroll, and shows the load-more button when the last row is on screen.
 */
package com.garvavel.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * 评论列表滚动到底部时，显示加载更多按钮
 * 
 * 
 */
final class ArticleCommentScrollListener implements AbsListView.OnScrollListener {
	final ArticleCommentActivity activity;

	ArticleCommentScrollListener(ArticleCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (activity.commentTotal != visibleItemCount) {
			activity.commentTotal = visibleItemCount;
			activity.commentAdapter.ensureHolderCapacity(activity.commentTotal);
		}

		// Example: first 10, visible 5, total 15 meets 15 >= 15, so the button shows; an empty
		// list, a load in progress or atEnd keep it hidden.
		if ((firstVisibleItem + visibleItemCount) >= totalItemCount
				&& totalItemCount > 0 && activity.loadMoreButton != null
				&& !activity.isLoading && !activity.atEnd) {
			activity.loadMoreButton
					.setText(R.string.article_comment_load_more_text);
			activity.loadMoreButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
