/*
 * Closes the TopCommentListActivtiy on any click of the view it is attached to; it reads no state.
 */
package com.garvavel.ui;

import android.view.View;

final class TopCommentClickListener implements View.OnClickListener {
    final TopCommentListActivtiy activity;

    TopCommentClickListener(TopCommentListActivtiy topcommentlistactivtiy) {
        this.activity = topcommentlistactivtiy;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
