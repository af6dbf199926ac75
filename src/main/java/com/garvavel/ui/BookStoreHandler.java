/*
 * Switches the book store screen between loading and list views: code 0 shows the loading view,
 * code 94 shows the list and refreshes its adapter; both hide the placeholder.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class BookStoreHandler extends Handler
{

    final BookStoreActivtiy activity;

    BookStoreHandler(BookStoreActivtiy bookstoreactivtiy)
    {
        activity = bookstoreactivtiy;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Every message is ignored while the static activeInstance is null.
        if(BookStoreActivtiy.activeInstance != null) {
		switch (message.what)
        {
        case 0:
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.placeholderView.setVisibility(View.GONE);
            break;

        case 94:
            activity.placeholderView.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            activity.adapter.notifyDataSetChanged();
            break;

        default:
            break;
        }
		}
    }
}
