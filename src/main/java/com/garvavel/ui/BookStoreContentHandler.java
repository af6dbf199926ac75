/*
 * Handles book store content messages: code 0 closes dialog 8 and shows a toast; code 98 shows
 * another toast, closes the dialog and relabels the read button when the book is in the shelf.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class BookStoreContentHandler extends Handler
{

    final BookStoreContentActivity activity;

    BookStoreContentHandler(BookStoreContentActivity bookstorecontentactivity)
    {
        activity = bookstorecontentactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Checks the activity's static handler field, so messages are ignored once it is null.
        if(BookStoreContentActivity.handler != null) {
		switch (message.what)
        {
        case 0:
            activity.removeDialog(8);
            Toast.makeText(activity.getApplicationContext(), activity.getString(2131361839), 0).show();
            break;

        case 98:
            Toast.makeText(activity.getApplicationContext(), activity.getString(2131362102), 0).show();
            activity.removeDialog(8);

            if(activity.inShelf)
            {
                activity.readButton.setText(2131362090);
            }
            break;

        default:
            break;
        }
		}
    }
}
