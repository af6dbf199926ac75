/*
 * Handles one subscription row's toggle button. It notifies the adapter's listener, flips the
 * item's visible flag, redraws the button and refreshes the adapter's select-all icon.
 */
package com.eldarex.adapter;

import android.view.View;

import com.mq.common.AppUtils;
import com.mq.model.LocalItem;

final class SubscribeToggleListener implements android.view.View.OnClickListener {

		final SubscribeListAdapter adapter;

        SubscribeToggleListener(SubscribeListAdapter subscribeListAdapter) {
            adapter = subscribeListAdapter;
        }

        @Override
        public final void onClick(View v) {
        	AppUtils.doNothing();
            // The listener is called before the flag changes and must be non-null.
            adapter.listener.onSelectionChanged();
            // The tag is the row position set by SubscribeListAdapter.getView.
            int index = ((Integer)v.getTag()).intValue();
            ((LocalItem)adapter.items.get(index)).visible = !((LocalItem)adapter.items.get(index)).visible;
            if (((LocalItem)adapter.items.get(index)).visible) {
            	v.setBackgroundResource(2130837965);
            }
            else {
            	v.setBackgroundResource(2130837964);
            }
            // Recomputing the header icon makes it show all-selected as soon as the last hidden
            // item is switched on.
            adapter.updateToggleIcon(adapter.allSelected());
        }
    }
