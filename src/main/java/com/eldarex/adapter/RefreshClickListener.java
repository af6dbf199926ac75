/*
 * On click, clears the image list adapter's path cache, cancels its loader and only then notifies
 * a data change, so rows rebind without stale paths.
 */
package com.eldarex.adapter;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
	final ImageListAdapter adapter;
	RefreshClickListener(final ImageListAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	public final void onClick(final View v)
	{
		adapter.clearPathCache();
		adapter.cancelLoader();
        adapter.notifyDataSetChanged();
	}
}
