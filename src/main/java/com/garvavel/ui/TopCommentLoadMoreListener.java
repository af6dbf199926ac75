/*
 * Starts a refresh when the callback fires: prepareRefresh runs before reload, and both are
 * skipped while a load is running.
 */
package com.garvavel.ui;

import com.mq.widget.Callback;

final class TopCommentLoadMoreListener implements Callback {
    final TopCommentListActivtiy activity;

    TopCommentLoadMoreListener(TopCommentListActivtiy topcommentlistactivtiy) {
        this.activity = topcommentlistactivtiy;
    }

    @Override
    public final void onAction() {
        if (!this.activity.loading) {
            this.activity.prepareRefresh();
            this.activity.reload();
        }
    }
}
