/*
 * Drives paging in the article list ViewPager: it loads the next page when scrolling settles near
 * the end, turns scroll offsets into first-page and last-page indicator states, and bounces the
 * pager off its outermost pages. selectedPage and pageCount are cached in onPageSelected and read
 * when scrolling settles.
 */
package com.garvavel.ui;

import android.os.Message;
import android.support.v4.view.ViewPager;
import com.mq.common.AppUtils;
import com.mq.model.ContentItem;

final class ArticlePageChangeListener implements ViewPager.OnPageChangeListener {
    final ArticleListActivity activity;
    int selectedPage;
    int pageCount;

    ArticlePageChangeListener(ArticleListActivity articlelistactivity) {
        this.activity = articlelistactivity;
        selectedPage = 0;
        pageCount = 0;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // State 0 is idle; with pageCount 5, settling on page 3 or 4 starts a load unless one is
        // already running.
        if (i == 0 && selectedPage >= pageCount - 2 && !activity.loading) {
            AppUtils.doNothing();
            if (!activity.endReached && activity.feed.items.size() > 0) {
                AppUtils.doNothing();
                // The next page index is requested together with the id of the first feed item.
                activity.loadPage(activity.feedId, activity.pageIndex + 1, ((ContentItem)activity.feed.items.get(0)).id);
            }
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
        if (i == 0) {
            // pageState cycles 1, 2, 3 and back to 1 while page 0 is dragged: offsets between 0
            // and 0.5 reset the indicator, offsets past 0.7 rearm it.
            switch (activity.pageState) {
                case 1:
                    activity.adapter.updateFirstPageState(1);
                    activity.pageState = 2;
                    break;
                case 2:
                    if (f > 0.0F && f < 0.5F) {
                        activity.pageState = 3;
                        activity.adapter.updateFirstPageState(0);
                    }
                    break;
                case 3:
                    if (f > 0.7F)
                        activity.pageState = 1;
                    break;
            }
        }
        // slideState flips between 1 and 2 with a gap (above 0.4, then below 0.3); clearing
        // switching on each flip lets the new state post exactly one code 72 message.
        switch (activity.slideState) {
            case 1:
                if (!activity.switching) {
                    Message msg = new Message();
                    msg.what = 72;
                    msg.arg1 = 0;
                    activity.handler.sendMessage(msg);
                    activity.switching = true;
                }
                if (f > 0.4F) {
                    activity.slideState = 2;
                    activity.switching = false;
                }
                break;
            case 2:
                if (!activity.switching) {
                    Message msg1 = new Message();
                    msg1.what = 72;
                    msg1.arg1 = 1;
                    activity.handler.sendMessage(msg1);
                    activity.switching = true;
                }
                if (f > 0.0F && f < 0.3F) {
                    activity.slideState = 1;
                    activity.switching = false;
                }
                break;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        pageCount = activity.adapter.getCount();
        selectedPage = position;
		AppUtils.doNothing();
        // keep the pager off the last and first pages
        if (position == pageCount - 1 && pageCount > 2) {
            // Only taken with more than 2 pages, so position never becomes 0 here.
            position = pageCount - 2;
            activity.slideState = 1;
            activity.switching = false;
            activity.viewPager.setCurrentItem(position);
        }
        // Landing on page 0 snaps back to page 1 and, if the end is not reached, the feed has
        // items and a network exists, resets and reloads from page 1 with id 0.
        if (position == 0) {
            activity.viewPager.setCurrentItem(1);
            if (!activity.endReached && activity.feed.items.size() > 0 && AppUtils.getNetworkType(activity.getBaseContext()) != 0) {
                ArticleListActivity.resetPages(activity);
                activity.loadPage(activity.feedId, 1, 0L);
                AppUtils.doNothing();
            }
        }
    }
}
