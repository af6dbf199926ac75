/*
 * Updates TopCommentListActivtiy from load messages: 2 and 85 show the list, redraw it and end
 * loading, 104 requests the next page, and 0 only resets the footer text. Each branch needs the
 * static handler field to still be set, and the footer switches between a list-end text and a more
 * text according to the static listFinished flag.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;

import com.mq.common.AppUtils;
import com.mq.model.ContentItem;

final class TopCommentHandler extends Handler {
    final TopCommentListActivtiy activity;

    TopCommentHandler(TopCommentListActivtiy topcommentlistactivtiy) {
        this.activity = topcommentlistactivtiy;
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (TopCommentListActivtiy.handler == null) {
            return;
        }
        switch (i) {
            case 0:
                this.activity.footerText.setText(2131361828);
                return;
            case 2:
                AppUtils.doNothing();
                this.activity.listView.setVisibility(0);
                this.activity.adapter.notifyDataSetChanged();
                this.activity.onLoadComplete();
                if (TopCommentListActivtiy.listFinished) {
                    this.activity.footerText.setText(2131361978);
                } else {
                    this.activity.footerText.setText(2131361828);
                }
                return;
            case 85:
                this.activity.listView.setVisibility(0);
                this.activity.adapter.notifyDataSetChanged();
                this.activity.onLoadComplete();
                // A refresh also ends the pull-to-refresh view with the last refresh time; on page
                // 1 the list selects position 1, matching the item click listener, which opens no
                // article for position 0.
                this.activity.listView.onRefreshComplete(this.activity.lastRefreshTime);
                if (this.activity.pageIndex == 1) {
                    this.activity.listView.setSelection(1);
                }
                this.activity.footerText.setText(2131361828);
                AppUtils.doNothing();
                return;
            case 104:
                AppUtils.doNothing();
                if (TopCommentListActivtiy.listFinished) {
                    this.activity.footerText.setText(2131361978);
                    return;
                }
                // A load already in progress drops the request, so repeated footer taps do not
                // stack pages.
                if (!this.activity.loading) {
                    this.activity.footerText.setText(2131361829);
                    // The last loaded comment's id is passed as the cursor for the next page; a
                    // missing or empty list sends 0.
                    long commentId = 0;
                    if (!(this.activity.dataList == null || this.activity.dataList.items == null || this.activity.dataList.items.isEmpty())) {
                        commentId = ((ContentItem) this.activity.dataList.items.get(this.activity.dataList.items.size() - 1)).id;
                    }
                    this.activity.loadPage(this.activity.feedId, this.activity.pageIndex + 1, commentId);
                }
                return;
            default:
                return;
        }
    }
}
