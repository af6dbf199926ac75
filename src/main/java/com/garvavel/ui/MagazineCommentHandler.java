/*
 * Applies comment page results to the comment screen. Code 1 carries an ItemGroup whose timestamp
 * serves as the comment total. A positive total appends the items, after releasing the old
 * comments on a reload or advancing the page when loading more. A total of zero or less shows the
 * error layout. Code 2 reattaches the adapter.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mq.data.ItemGroup;

final class MagazineCommentHandler extends Handler {

	final MagazineCommentActivity activity;

	MagazineCommentHandler(MagazineCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.handler != null) {
			switch (msg.what) {
				case 1:
					if (msg.obj != null) {
						activity.loadingLayout.setVisibility(View.GONE);
						activity.countView.setVisibility(View.VISIBLE);
						ItemGroup result = (ItemGroup) msg.obj;
						activity.reachedEnd = result.pageEnd;
						// A reload hides the footer and releases the current comments before the
						// new ones are added. Loading more advances the page.
						if (result.timestamp > 0) {
							if (activity.reloading) {
								activity.removeFooterView();
								MagazineCommentActivity.releaseComments(activity.comments);
							} else if (activity.loadingMore) {
								activity.page++;
								activity.addFooterView();
							}
							activity.countView.setText(result.timestamp + "");
							activity.errorLayout.setVisibility(View.GONE);
							activity.commentList.setVisibility(View.VISIBLE);
							activity.comments.addAll(result.items);
							activity.adapter.notifyDataSetChanged();
						} else {
							activity.countView.setText("0");
							activity.errorLayout.setVisibility(View.VISIBLE);
						}
						// Once the last page is reached, the load more button is removed from the
						// list footer.
						if (activity.reachedEnd && activity.commentList.getFooterViewsCount() > 0 && activity.adapter != null) {
							activity.commentList.removeFooterView(activity.loadMoreButton);
						}

						// The result's list is emptied after its items are copied into comments.
						if (result.items != null) {
							result.items.clear();
						}
					} else {
						// A null result keeps the loading layout visible; the loading state is
						// cleared in both cases.
						activity.loadingLayout.setVisibility(View.VISIBLE);
					}

					MagazineCommentActivity.clearLoading(activity);
					activity.emptyView.setVisibility(View.GONE);
					break;
				case 2:
					if (activity.adapter != null) {
						activity.adapter.notifyDataSetChanged();
						activity.commentList.setAdapter(activity.adapter);
					}
					break;
			}
		}
	}

}
