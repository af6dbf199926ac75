/*
 * Applies article and comment results to the magazine content screen. Code 3 sets the cover and
 * rebinds the article, codes 89 to 92 show fixed toasts, and code 0 shows the error layout. Code
 * 86 replaces the comment rows shown in the container. Code 80, posted after the page finishes
 * loading, shows the loading hint and requests the current comment page.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eldarex.adapter.CommentListAdapter2;
import com.mq.data.ItemGroup;

final class MagazineContentHandler extends Handler {

	final MagazineContentActivity activity;

	MagazineContentHandler(MagazineContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.mHandler != null) {
			switch (msg.what) {
				case 3:
					String result = (String) msg.obj;
					activity.mArticle.cover = result;
					activity.bindArticleViews();
					break;
				case 89:
					activity.showToast("\u5df2\u6dfb\u52a0\u81f3\u6536\u85cf\u5217\u8868");
					break;
				case 90:
					activity.showToast("\u6536\u85cf\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc");
					break;
				case 91:
					activity.showToast("\u5df2\u4ece\u6536\u85cf\u5217\u8868\u79fb\u9664");
					break;
				case 92:
					activity.showToast("\u79fb\u9664\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc");
					break;
				case 0:
					activity.mErrorLayout.setVisibility(View.VISIBLE);
					activity.mReloadView.setVisibility(View.GONE);
					break;
				case 86:
					if (msg.obj != null) {
						ItemGroup result1 = (ItemGroup) msg.obj;
						// The existing items are released before the new comments are
						// appended.
						if (result1.timestamp > 0) {
							MagazineContentActivity.releaseItems(activity.mItems);
							// The positive timestamp becomes the article's createdAt, and the
							// loaded comment count is the size of this batch only.
							activity.mArticle.createdAt = result1.timestamp;
							activity.mCommentLoadCount = result1.items.size();
							activity.mAdContainer.setVisibility(View.VISIBLE);
							activity.mItems.addAll(result1.items);
							// The adapter is built once over mItems; later results reuse it.
							if (activity.mAdapter == null) {
								activity.mAdapter = new CommentListAdapter2(activity.getBaseContext(), activity.mItems);
							}
							activity.mAdContainer.removeAllViews();
							// Each row is built without a recycled view and added directly to the
							// container, so all comments are inflated at once.
							for (int x = 0; x < activity.mAdapter.getCount(); x++) {
								View child = activity.mAdapter.getView(x, null, null);
								activity.mAdContainer.addView(child);
							}
						}
						// The comment count is updated even when the result carries no comments.
						activity.updateCommentCount();
						if (result1.items != null) {
							result1.items.clear();
						}
					}
					break;
				case 80:
					activity.mCommentHint.setText(R.string.list_loading_text);
					activity.requestCommentPage(activity.mArticle.id, activity.mCommentPage);
					break;
			}
		}
	}

}
