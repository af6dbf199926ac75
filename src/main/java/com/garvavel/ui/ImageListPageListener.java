/*
 * Runs paging for the image list, where the adapter places a header page at 0 and a footer page at
 * the end, with data pages in between. Swiping onto the header triggers a refresh, and settling on
 * the last data page loads more. While either edge page is being dragged, the header or footer
 * state is updated.
 */
package com.garvavel.ui;

import com.mq.common.AppUtils;
import com.mq.model.Annotated;

final class ImageListPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final ImageListActivity activity;

    ImageListPageListener(ImageListActivity imagelistactivity) {
        super();
        activity = imagelistactivity;
    }

    public final void onPageScrollStateChanged(int i) {
        // State 0 is SCROLL_STATE_IDLE. For example, with a count of 6 (header 0, data 1-4, footer
        // 5), resting on page 4 loads more, but only if a load isn't pending and the list hasn't
        // finished.
        if(i == 0 && activity.adapter.getCount() - 2 == activity.pager.getCurrentItem() && activity.isLoaded && !activity.listFinished)
        {
            // isLoaded is cleared so that repeated idle events don't start duplicate loads;
            // ImageListHandler sets it back when the results arrive.
            activity.isLoaded = false;
            activity.refreshing = false;
            long l;
            // The id of the last loaded item is the cursor for the next page. 0 is used when there
            // are no items yet.
            if(activity.feed != null && activity.feed.items != null && !activity.feed.items.isEmpty())
                l = ((Annotated)activity.feed.items.get(-1 + activity.feed.items.size())).id;
            else
                l = 0L;
            activity.loadFeedList(activity.feedId, activity.refreshMode, l);
        }
    }

    public final void onPageScrolled(int i, float f, int j) {
        if(i == 0)
        {
            // Header state 2 applies for offsets between 0 and 0.6, and state 1 applies above 0.7.
            // In the gap between them the state does not change, so it doesn't flicker near the
            // boundary. pageCount caches the state so setHeaderState is called only when it
            // changes.
            if(f > 0.0F && f < 0.6F)
            {
                if(activity.pageCount != 2)
                {
                    activity.pageCount = 2;
                    activity.adapter.setHeaderState(2);
                }
            } else
            if(f > 0.7F && activity.pageCount != 1)
            {
                activity.pageCount = 1;
                activity.adapter.setHeaderState(1);
            }
        } else
        if(i == activity.adapter.getCount() - 2)
            if(activity.listFinished)
            {
                if(activity.lastPosition != 3)
                {
                    activity.lastPosition = 3;
                    activity.adapter.setFooterState(3);
                }
            } else
            if(f > 0.0F && f < 0.3F)
            {
                if(activity.lastPosition != 1)
                {
                    activity.lastPosition = 1;
                    activity.adapter.setFooterState(1);
                }
            } else
            if(f > 0.4F && activity.lastPosition != 2)
            {
                activity.lastPosition = 2;
                activity.adapter.setFooterState(2);
            }
    }

    public final void onPageSelected(int i) {
        // The footer and header are never left selected: landing on the footer steps back one
        // page, and landing on the header snaps to page 1.
        if(-1 + activity.adapter.getCount() == i)
            activity.pager.setCurrentItem(i - 1, true);
        else
        if(i == 0)
        {
            activity.pager.setCurrentItem(1, true);
            // A refresh from the top with mode 1 and cursor 0 is started only if nothing is
            // loading, the list already has items and the network type is not 0.
            if(activity.isLoaded && !activity.feed.items.isEmpty() && AppUtils.getNetworkType(activity.getBaseContext()) != 0)
            {
                activity.refreshing = true;
                activity.loadFeedList(activity.feedId, 1, 0L);
            }
        }
    }
}
