/*
 * Links view pager scrolling to the main screen. When scrolling settles (state 0), it posts
 * message 11 and, if a tip source is pending, calls scheduleSync. When a drag begins (state 1), it
 * calls sendRefreshMessage if a tip is showing. Each selected page is recorded as currentIndex.
 */
package com.garvavel.ui;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MainModuleActivity activity;
	
	PageChangeListener(MainModuleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {	
		if (state == 0) {
			MainModuleActivity.sendEmptyMessage(11);
			
			if (MainModuleActivity.pendingSource != null)
				MainModuleActivity.scheduleSync();
		} else if (state == 1) {
			if (activity.tipShowing)
				MainModuleActivity.sendRefreshMessage();
		}
	}
	
	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public final void onPageSelected(int position) {
		activity.currentIndex = position;
	}
}
