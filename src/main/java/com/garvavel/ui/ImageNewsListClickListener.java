/*
 * Opens an item from the image news list. The view's Integer tag is taken as the item's index in
 * the feed, with no page offset. Items whose sub-list is empty are loaded first with dialog 1;
 * filled items open the detail screen.
 */
package com.garvavel.ui;

import android.view.View;

import com.mq.model.Annotated;

final class ImageNewsListClickListener implements android.view.View.OnClickListener {

    final ImageNewsListActivity activity;

    ImageNewsListClickListener(ImageNewsListActivity imagenewslistactivity) {
        super();
        activity = imagenewslistactivity;
    }

    public final void onClick(View view) {
        // The tag must be an Integer. Unboxing a null or non-Integer tag throws before any index
        // check.
        int i = (Integer)view.getTag();
        activity.currentIndex = i;
        // Indexes at or past the end of the feed are ignored.
        if(activity.currentIndex < activity.feed.items.size())
        {
            if(((Annotated)activity.feed.items.get(activity.currentIndex)).items.isEmpty())
            {
                long l = ((Annotated)activity.feed.items.get(activity.currentIndex)).id;
                activity.loadNewsItem(Long.valueOf(l));
                activity.showDialog(1);
            } else
            {
                activity.openDetail();
            }
        }
    }
}
