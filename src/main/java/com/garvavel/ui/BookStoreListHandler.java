/*
 * Updates the book store list screen from message codes; each handled code hides the progress bar.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class BookStoreListHandler extends Handler
{

    final BookStoreListActivtiy activity;

    BookStoreListHandler(BookStoreListActivtiy bookstorelistactivtiy)
    {
        activity = bookstorelistactivtiy;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Every message is ignored while the static handler is null.
        if(BookStoreListActivtiy.handler != null) {
		switch (message.what)
        {
        default:
            break;

        case 2:
            activity.progressBar.setVisibility(View.GONE);
            activity.adapter.notifyDataSetChanged();
            break;

        // Code 96 applies a loaded page: adapter items are rebuilt and removed books cleared
        // before notifyDataSetChanged, so one notification covers both changes.
        case 96:
            activity.progressBar.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            activity.adapter.updateItems();
            activity.clearRemovedBooks();
            activity.adapter.notifyDataSetChanged();
            // A pending refresh plays the layout animation and then resets the refreshing flag, so
            // it plays once per refresh.
            if(activity.refreshing)
            {
                activity.listView.startLayoutAnimation();
                BookStoreListActivtiy.resetRefreshing(activity);
            }
            // The footer text depends on the static loading flag.
            if(BookStoreListActivtiy.loading)
            {
                activity.setFooterText(2131361978);
            } else
            {
                activity.setFooterText(2131361998);
            }
            break;

        case 0:
            // Code 0 shows the footer only when a feed exists and holds no items; with a null feed
            // the footer is left as it was.
            if(activity.feed != null && activity.feed.items.size() <= 0)
            {
                activity.footerLayout.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setVisibility(View.GONE);
            break;
		}
        }
    }
}
