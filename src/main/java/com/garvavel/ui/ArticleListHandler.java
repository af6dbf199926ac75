/*
 * Applies message codes posted to an article list activity by updating its pager adapter's
 * first-page and last-page states and refreshing its pages.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;

final class ArticleListHandler extends Handler {
    final ArticleListActivity activity;

    ArticleListHandler(ArticleListActivity articlelistactivity) {
        activity = articlelistactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Every message is ignored while the activity's handler field is null.
        if (activity.handler != null)
		    switch (message.what) {
                case 2:
                    activity.adapter.notifyFirstPageChanged(false);
                    ArticleListActivity.refreshPages(activity);
                    break;
                case 72:
                    // While a load is running, state 2 replaces the arg1 value (0 or 1) that the
                    // page-change listener sends with code 72.
                    if (activity.loading)
                        activity.adapter.updateLastPageState(2);
                    else
                        activity.adapter.updateLastPageState(message.arg1);
                    break;
                case 85:
                    activity.adapter.notifyFirstPageChanged(true);
                    ArticleListActivity.refreshPages(activity);
                    activity.adapter.updateLastPageState(activity.currentPage);
                    break;
            }
    }
}
