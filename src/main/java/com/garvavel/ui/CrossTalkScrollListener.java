/*
 * Scroll listener for CrossTalkCommentActivity that grows the adapter's holders when more rows fit
 * on screen and shows the show-more footer when the end of the list is visible.
 */
package com.garvavel.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 *
 * 微博评论消息流列表滚动监听
 *
 */
final class CrossTalkScrollListener implements AbsListView.OnScrollListener {
	final CrossTalkCommentActivity activity;

    /**
     *
     * 构造函数
     *
     */
    CrossTalkScrollListener(CrossTalkCommentActivity acrosstalkcommentactivity) {
		super();
    	activity = acrosstalkcommentactivity;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // The adapter is told only when the visible row count changes.
        if (activity.count != visibleItemCount) {
        	activity.count = visibleItemCount;
        	activity.adapter.ensureHolderCapacity(activity.count);
        }
        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
            // The footer appears only for a non-empty list that is neither loading nor finished,
            // e.g. first 3 + visible 7 >= total 10.
            if (totalItemCount > 0 && activity.footerButton != null
                    && !activity.loading && !activity.listFinished) {
            	activity.footerButton
                        .setText(R.string.press_show_more);
            	activity.footerButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView,
            int scrollState) {
    }
}
