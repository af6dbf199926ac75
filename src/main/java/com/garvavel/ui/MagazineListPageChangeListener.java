/*
 * Drives the magazine pager. It records the selected page and the page count, and fetches the next
 * page when the pager settles near the end. It keeps the pager off its first and last pages, and
 * reloads page 1 when the user reaches the start. While scrolling it also runs two state machines
 * on the activity: one sets the adapter's header state while page 0 is dragged, and the other
 * sends message 72 to the activity's handler.
 */
package com.garvavel.ui;

import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.mq.common.AppUtils;
import com.mq.model.ContentItem;

final class MagazineListPageChangeListener implements OnPageChangeListener {
	final MagazineListActivity activity;
	/**
	 * Both fields are written in onPageSelected and read in onPageScrollStateChanged. Until the
	 * first selection both are 0.
	 */
	int currentPage;
	int pageCount;

	MagazineListPageChangeListener(MagazineListActivity activity) {
		this.activity = activity;
		currentPage = 0;
		pageCount = 0;
	}

	public final void onPageScrollStateChanged(int arg0) {
		// State 0 means the pager is idle. For example, with 10 pages, settling on index 8 or 9
		// loads page activity.page + 1 and passes the first item's id.
		if (arg0 == 0 && currentPage >= pageCount - 2) {
			if (!activity.loading) {
				String str = "第几次下载:" + activity.page;
				AppUtils.doNothing();
				if (!activity.noMore && activity.contentList.items.size() > 0) {
					activity.loadPage(activity.categoryId,
							activity.page + 1,
							((ContentItem) activity.contentList.items.get(0)).id);
				}
			}
		}
	}

	public final void onPageScrolled(int arg0, float arg1, int arg2) {
		// While page 0 scrolls, scrollState moves from 1 to 2 and sets header state 1. It moves
		// from 2 to 3 when the offset is between 0 and 0.5, setting header state 0. It returns
		// from 3 to 1 once the offset exceeds 0.7.
		if (arg0 == 0) {
			switch (activity.scrollState) {
			case 1:
				activity.pagerAdapter
						.setHeaderState(1);
				activity.scrollState = 2;
				break;
			case 2:
				if (arg1 > 0 && arg1 < 0.5) {
					activity.scrollState = 3;
					activity.pagerAdapter
							.setHeaderState(0);
				}
				break;
			case 3:
				if (arg1 > 0.7) {
					activity.scrollState = 1;
				}
				break;
			}

		}
		// switching lets message 72 go out once per touch state. touchState flips to 2 above
		// offset 0.4 and back to 1 between 0 and 0.3; each flip clears switching so the next
		// message can be sent.
		switch (activity.touchState) {
		case 1:
			if (!activity.switching) {
				Message message = new Message();
				message.what = 72;
				message.arg1 = 0;
				activity.handler.sendMessage(message);
				activity.switching = true;
			}
			if (arg1 > 0.4F) {
				activity.touchState = 2;
				activity.switching = false;
			}
			break;
		case 2:
			if (!activity.switching) {
				Message message = new Message();
				message.what = 72;
				message.arg1 = 1;
				activity.handler.sendMessage(message);
				activity.switching = true;
			}
			if (arg1 > 0 && arg1 < 0.3) {
				activity.touchState = 1;
				activity.switching = false;
			}
			break;
		}
	}

	public final void onPageSelected(int arg0) {
		pageCount = activity.pagerAdapter.getCount();
		currentPage = arg0;
		// Keep the pager away from the edge pages
		if (arg0 == pageCount - 1) {
			// For example, with 5 pages, selecting index 4 moves the pager to 3 and resets the
			// touch state machine. Because arg0 is reassigned, the check below then sees 3.
			arg0 = pageCount - 2;
			activity.touchState = 1;
			activity.switching = false;
			activity.pager.setCurrentItem(arg0);
		}
		if (arg0 == 0) {
			// Landing on index 0 jumps to index 1. If noMore is false, items exist and a network
			// is available, unseen entries are dropped and page 1 is reloaded with id 0.
			activity.pager.setCurrentItem(1);
			if (!activity.noMore && activity.contentList.items.size() > 0
					&& AppUtils.getNetworkType(activity.getBaseContext()) != 0) {
				activity.cleanUnvisiableEntries();
				activity.loadPage(activity.categoryId, 1, 0);
				String str = "onPageSelected=======================arg0：1tpn："
						+ pageCount;
				AppUtils.doNothing();
			}
		}
	}
}
