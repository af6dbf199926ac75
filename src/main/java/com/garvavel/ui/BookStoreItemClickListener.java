/*
 * Forwards a book store list click to the activity's static onItemClicked with the clicked
 * position; the view and row id are not used.
 */
package com.garvavel.ui;

import android.view.View;
import android.widget.AdapterView;

final class BookStoreItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final BookStoreActivtiy activity;

    BookStoreItemClickListener(BookStoreActivtiy bookstoreactivtiy)
    {
        activity = bookstoreactivtiy;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        BookStoreActivtiy.onItemClicked(activity, i);
    }
}
