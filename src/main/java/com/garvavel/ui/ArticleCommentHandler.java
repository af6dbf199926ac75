/*
 * Handles message 1, which carries a loaded page of comments as an ItemGroup, and message 2, which
 * refreshes and rebinds the comment adapter. For message 1 the activity's isRefreshing and
 * isLoadingMore flags choose between the refresh path and the load-more path. The items are then
 * appended and the views updated. After either outcome, finishLoading runs and the loading view is
 * hidden, even when no data arrived.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mq.data.ItemGroup;

final class ArticleCommentHandler extends Handler {
	final ArticleCommentActivity activity;

	ArticleCommentHandler(ArticleCommentActivity activity) {
		this.activity = activity;
	}

	
	public final void handleMessage(Message msg) {
		// Once the activity's handler field is null, every message is ignored.
		if (this.activity.handler != null)
			switch (msg.what) {
			case 1: 
				if (msg.obj!=null) {
					activity.noMoreLayout.setVisibility(View.GONE);
					activity.commentCountView.setVisibility(View.VISIBLE);
					final ItemGroup comments = (ItemGroup) msg.obj;
					// pageEnd is taken as the end-of-list flag.
					activity.atEnd = comments.pageEnd;
					// timestamp is used as the comment count. A positive value shows the list,
					// while zero or less shows the error layout and the text "0".
					if (comments.timestamp > 0) {
						if (activity.isRefreshing) {
							// A refresh empties the current list before the new items are appended
							// below. Load-more keeps the current items and advances page instead.
							ArticleCommentActivity.releaseComments(activity.comments);
							activity.updateContentSize(activity.comments);
						}else if (activity.isLoadingMore) {
							activity.page++;
							activity.updateContentSize();
						}
						activity.commentCountView.setText(new StringBuilder(String
										.valueOf(comments.timestamp)).toString());
						activity.errorLayout.setVisibility(View.GONE);
						activity.commentList.setVisibility(View.VISIBLE);
						activity.comments.addAll(comments.items);
						activity.commentAdapter.notifyDataSetChanged();
					} else {
						activity.commentCountView.setText("0");
						activity.errorLayout.setVisibility(View.VISIBLE);
					}
					// The load-more footer is removed only when the last page has been reached and
					// a footer is actually attached.
					if (activity.atEnd
							&& activity.commentList.getFooterViewsCount() > 0) {
						if (activity.commentAdapter != null) {
							activity.commentList.removeFooterView(activity.loadMoreButton);
						}
					}
					// The group's items are cleared only after addAll has copied the references
					// into activity.comments.
					if (comments.items != null) {
						comments.items.clear();
					}
					
				} else {
					// A null obj shows the no-more layout instead of changing the list.
					activity.noMoreLayout.setVisibility(View.VISIBLE);
				}
				activity.finishLoading();
				activity.loadingView.setVisibility(View.GONE);
				break;
			case 2: 
				  if (activity.commentAdapter!=null) {
					  activity.commentAdapter.notifyDataSetChanged();
					  activity.commentList.setAdapter(activity.commentAdapter);
				   }
				   break;
			default:
				break;
			}
	}

}
