/*
 * Turns numbered messages into updates of an ArticleContentActivity on the handler's thread: a
 * retry panel, the article's HTML, comment loading and rendering, and short toasts about adding
 * the article to or removing it from a saved list. Every branch first checks that the activity's
 * handler field is still set, so clearing that field stops all further updates. Message 80
 * requests the current comment page, and message 86 takes an ItemGroup of comments and rebuilds
 * the comment section from it.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eldarex.adapter.CommentListAdapter2;
import com.mq.data.ItemGroup;

final class ArticleContentHandler extends Handler {
    final ArticleContentActivity activity;

    ArticleContentHandler(ArticleContentActivity articlecontentactivity) {
        this.activity = articlecontentactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (this.activity.handler == null) {
            return;
        }
        switch (message.what) {
            case 0:
                // Shows the retry layout (0 is View.VISIBLE) and hides the retry view (8 is
                // View.GONE).
                this.activity.retryLayout.setVisibility(0);
                this.activity.retryView.setVisibility(8);
                return;
            case 3:
                String content = (String) message.obj;
                this.activity.article.cover = content;
                this.activity.showArticle();
                return;
            case 80:
                this.activity.commentHintView.setText(2131361850);
                this.activity.requestComments(this.activity.article.id, this.activity.commentPage);
                return;
            case 86:
                if (message.obj != null) {
                    ItemGroup itemgroup = (ItemGroup) message.obj;
                    // A timestamp of zero or less skips the rebuild, but the comment count is
                    // still updated and the group's items are still cleared.
                    if (itemgroup.timestamp > 0) {
                        ArticleContentActivity.releaseItems(this.activity.callbacks);
                        this.activity.article.createdAt = itemgroup.timestamp;
                        this.activity.commentLoadCount = itemgroup.items.size();
                        this.activity.commentSection.setVisibility(0);
                        this.activity.callbacks.addAll(itemgroup.items);
                        if (this.activity.adapter == null) {
                            this.activity.adapter = new CommentListAdapter2(this.activity.getBaseContext(), this.activity.callbacks);
                        }
                        // Old rows are removed before each adapter view is built with a null
                        // convertView and appended, so the section holds one view per comment in
                        // callbacks.
                        this.activity.commentSection.removeAllViews();
                        for (int i2 = 0; i2 < this.activity.adapter.getCount(); i2++) {
                            View itemview = this.activity.adapter.getView(i2, null, null);
                            this.activity.commentSection.addView(itemview);
                        }
                    }
                    this.activity.updateCommentCount();
                    // Clearing the group's list afterwards leaves callbacks intact, because the
                    // items were already added to it.
                    if (itemgroup.items != null) {
                        itemgroup.items.clear();
                        return;
                    }
                    return;
                }
                return;
            case 89:
                this.activity.showToast("已添加至收藏列表");
                return;
            case 90:
                this.activity.showToast("收藏失败,请检查网络");
                return;
            case 91:
                this.activity.showToast("已从收藏列表移除");
                return;
            case 92:
                this.activity.showToast("移除失败,请检查网络");
                return;
            default:
        }
    }
}
