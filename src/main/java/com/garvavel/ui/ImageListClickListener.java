/*
 * Opens a grid item from the paged image list. The item's global index is built from the view's
 * string tag plus the current page, and is stored in currentIndex on the activity. Items whose
 * sub-list is still empty are loaded first with progress dialog 1; items that are already filled
 * open the detail screen directly.
 */
package com.garvavel.ui;

import android.view.View;

import com.mq.model.Annotated;

final class ImageListClickListener implements android.view.View.OnClickListener {

    final ImageListActivity activity;

    ImageListClickListener(ImageListActivity imagelistactivity) {
        super();
        activity = imagelistactivity;
    }

    public final void onClick(View view) {
        String s = (String)view.getTag();
        int i = Integer.valueOf(s).intValue();
        ImageListActivity imagelistactivity = activity;
        // each page of the list holds 7 items
        i += 7 * (activity.pager.getCurrentItem() - 1);
        imagelistactivity.currentIndex = i;
        // An index past the end of the feed, such as an empty slot on the last page, is ignored.
        if(activity.currentIndex < activity.feed.items.size())
        {
            if(((Annotated)activity.feed.items.get(activity.currentIndex)).items.isEmpty())
            {
                long l = ((Annotated)activity.feed.items.get(activity.currentIndex)).id;
                activity.loadFeedItem(Long.valueOf(l));
                activity.showDialog(1);
            } else
            {
                activity.openDetail();
            }
        }
    }
}
