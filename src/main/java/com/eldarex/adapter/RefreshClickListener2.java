/*
 * Resets the image list on click. It clears the adapter's path cache, cancels its loader, then
 * notifies the list so the rows bind again.
 */
package com.eldarex.adapter;

import android.view.View;

final class RefreshClickListener2
    implements android.view.View.OnClickListener
{

    RefreshClickListener2(ImageNewsListAdapter imagenewslistadapter)
    {
        super();
        adapter = imagenewslistadapter;
    }

    public final void onClick(View view)
    {
        adapter.clearPathCache();
        adapter.cancelLoader();
        adapter.notifyDataSetChanged();
    }

    final ImageNewsListAdapter adapter;
}
