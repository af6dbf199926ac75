/*
 * Handles a module row's toggle in ArticleListAdapter2. It flips the module's membership in the
 * shared static selectedItems list and its visible flag, then redraws the button for the new
 * state.
 */
package com.eldarex.adapter;

import android.view.View;

import com.mq.common.AppUtils;

import java.util.ArrayList;

final class CheckClickListener implements android.view.View.OnClickListener {

		final ArticleListAdapter2 adapter;

        CheckClickListener(ArticleListAdapter2 adapter) {
           this.adapter = adapter;
        }

        @Override
        public final void onClick(View v) {
        	AppUtils.doNothing();
            // The shared list is created on the first toggle by any row.
            if (ArticleListAdapter2.selectedItems == null) 
            	ArticleListAdapter2.selectedItems = new ArrayList();
        	// The tag is the row position set by getView. It indexes the adapter's items.
        	int id = ((Integer)v.getTag()).intValue();
        	// Membership uses the module object's equals, so selecting a module twice removes it
        	// rather than adding a duplicate.
        	boolean contained = ArticleListAdapter2.selectedItems.contains(((ListItem)adapter.items.get(id)).module);
        	if (contained)
				ArticleListAdapter2.selectedItems.remove(((ListItem)adapter.items.get(id)).module);
			else
				ArticleListAdapter2.selectedItems.add(((ListItem)adapter.items.get(id)).module);
			
        	((ListItem)adapter.items.get(id)).module.visible = !((ListItem)adapter.items.get(id)).module.visible;
        	if (((ListItem)adapter.items.get(id)).module.visible) {
				v.setBackgroundResource(2130837965);
        	}
        	else {
				v.setBackgroundResource(2130837964);
        	}
        }
    }
