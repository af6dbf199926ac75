/*
 * Finishes the adapter's host activity on click. adapter.context must be an Activity, or the cast
 * throws ClassCastException.
 */
package com.eldarex.adapter;

import android.app.Activity;
import android.view.View;

final class CloseClickListener
    implements android.view.View.OnClickListener
{

    CloseClickListener(ImageNewsListAdapter imagenewslistadapter)
    {
        super();
        adapter = imagenewslistadapter;
    }

    public final void onClick(View view)
    {
        ((Activity)adapter.context).finish();
    }

    final ImageNewsListAdapter adapter;
}
