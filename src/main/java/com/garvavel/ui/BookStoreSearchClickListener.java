/*
 * Opens the book store search screen through an explicit intent, using the platform fade-in and
 * fade-out animations for the transition.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.view.View;

final class BookStoreSearchClickListener
    implements android.view.View.OnClickListener
{

    final BookStoreActivtiy activity;

    BookStoreSearchClickListener(BookStoreActivtiy bookstoreactivtiy)
    {
        activity = bookstoreactivtiy;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), BookStoreSearchActivtiy.class);
        activity.startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to this
        // transition.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
