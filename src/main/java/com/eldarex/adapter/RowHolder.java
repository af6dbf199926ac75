/*
 * Keeps the three text views of one pooled row view and is stored as that view's tag. index starts
 * at zero.
 */
package com.eldarex.adapter;

import android.widget.TextView;

public final class RowHolder
{

    public RowHolder()
    {
        titleView = null;
        authorView = null;
        dateView = null;
        index = 0;
    }

    public TextView titleView;
    public TextView authorView;
    public TextView dateView;
    public int index;
}
