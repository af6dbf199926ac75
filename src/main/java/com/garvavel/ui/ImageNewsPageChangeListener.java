/*
 * Runs the header and footer pages of the image-news pager and starts list loads from page events.
 * Swiping off the first page sets the adapter's header state from the swipe offset, and swiping
 * off the second-to-last page sets the footer state. The pageCount and lastPosition fields cache
 * the last state sent, so each state reaches the adapter only once per change. Landing on either
 * edge page bounces back to its neighbour, and the first page also starts a refresh. Settling on
 * the second-to-last page loads the next batch.
 */
package com.garvavel.ui;

import android.support.v4.view.ViewPager;

import com.mq.common.AppUtils;
import com.mq.model.Annotated;

final class ImageNewsPageChangeListener implements ViewPager.OnPageChangeListener {

	final ImageNewsListActivity activity;

	ImageNewsPageChangeListener(ImageNewsListActivity activity) {
		this.activity = activity;
	}

	// The first and the second-to-last pages switch their state with the swipe offset
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (position == 0) {
			// Offsets from 0.60 to 0.70 leave the header state as it is, so a drag hovering near
			// one threshold does not flip it back and forth; an offset of 0.65 changes nothing.
			if (positionOffset > 0 && positionOffset < 0.60f) {
				if (activity.pageCount != 2) {
					activity.pageCount = 2;
					activity.adapter.setHeaderState(2);
				}
			} else if (positionOffset > 0.70F) {
				if (activity.pageCount != 1) {
					activity.pageCount = 1;
					activity.adapter.setHeaderState(1);
				}
			}
		} else if (position == activity.adapter.getCount() - 2) {
			// While listFinished is set, the footer stays in state 3 whatever the offset.
			if (activity.listFinished) {
				if (activity.lastPosition != 3) {
					activity.lastPosition = 3;
					activity.adapter.setFooterState(3);
				}
			} else if (positionOffset > 0 && positionOffset < 0.30f) {
				// Like the header, offsets from 0.30 to 0.40 change nothing, so 0.35 keeps the
				// footer's last state; below 0.30 the state is 1 and above 0.40 it is 2.
				if (activity.lastPosition != 1) {
					activity.lastPosition = 1;
					activity.adapter.setFooterState(1);
				}
			} else if (positionOffset > 0.40F) {
				if (activity.lastPosition != 2) {
					activity.lastPosition = 2;
					activity.adapter.setFooterState(2);
				}
			}
		}
	}

	@Override
	public final void onPageSelected(int position) {
		if (activity.adapter.getCount() - 1 == position) {
			activity.pager.setCurrentItem(position - 1, true);
		} else if (position == 0) {
			activity.pager.setCurrentItem(1, true);
			// The refresh runs only when a load has completed, the feed already has items and the
			// network type is not 0; the since id of 0 asks for the newest items.
			if (activity.isLoaded && !activity.feed.items.isEmpty() && AppUtils.getNetworkType(activity.getBaseContext()) != 0) {
				activity.refreshing = true;
				activity.loadNewsList(activity.feedId, 1, 0L);
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE && activity.adapter.getCount() - 2 == activity.pager.getCurrentItem()
				&& activity.isLoaded && !activity.listFinished) {
			// Clearing isLoaded first means further idle events on this page start no second load
			// until the flag is set again.
			activity.isLoaded = false;
			activity.refreshing = false;
			long sinceId = 0;
			if (activity.feed != null && activity.feed.items != null && !activity.feed.items.isEmpty()) {
				// The next batch is requested after the id of the last loaded item, or after 0
				// when the feed has none.
				sinceId = ((Annotated) activity.feed.items.get(activity.feed.items.size() - 1)).id;
			}
			activity.loadNewsList(activity.feedId, activity.refreshMode, sinceId);
		}
	}
}
