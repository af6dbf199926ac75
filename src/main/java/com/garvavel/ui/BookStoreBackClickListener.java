/*
 * Closes the book store screen when its back control is clicked by finishing the activity.
 */
package com.garvavel.ui;

import android.view.View;

final class BookStoreBackClickListener
    implements android.view.View.OnClickListener
{

    final BookStoreActivtiy activity;

    BookStoreBackClickListener(BookStoreActivtiy bookstoreactivtiy)
    {
        activity = bookstoreactivtiy;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
