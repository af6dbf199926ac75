/*
 * Toggles the adapter's popup on each click: a showing popup is dismissed and a hidden one is
 * shown. Nothing happens while the adapter has no popup.
 */
package com.eldarex.adapter;

import android.view.View;

final class ModulePopupToggleListener
    implements android.view.View.OnClickListener
{

    ModulePopupToggleListener(ModuleListAdapter modulelistadapter)
    {
        super();
        adapter = modulelistadapter;
    }

    public final void onClick(View view)
    {
        if(adapter.popup != null)
        {
            if(adapter.popup.isShowing())
                adapter.popup.dismiss();
            else
                adapter.popup.show();
        }
    }

    final ModuleListAdapter adapter;
}
