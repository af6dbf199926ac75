/*
 * Routes taps in the comment list: the footer posts message 104 to the static handler to load
 * more, and any other row opens the article at position - 1, since position 0 is skipped; tapping
 * position 3 opens article 2.
 */
package com.garvavel.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class TopCommentItemClickListener implements AdapterView.OnItemClickListener {
    final TopCommentListActivtiy activity;

    TopCommentItemClickListener(TopCommentListActivtiy topcommentlistactivtiy) {
        this.activity = topcommentlistactivtiy;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (view.equals(this.activity.footerView)) {
            Message msg = Message.obtain();
            msg.what = 104;
            TopCommentListActivtiy.handler.sendMessage(msg);
        } else if (position > 0) {
            this.activity.openArticle(position - 1);
        }
    }
}
