/*
 * Tracks the selected guide page: stores the position as currentIndex and redraws the indicator
 * with the page count, which requires pageBitmaps to be set.
 */
package com.garvavel.ui;

import android.view.View;
import android.widget.AdapterView;

import com.mq.common.AppUtils;

final class GuideItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final SettingUserGuideActivity activity;

	GuideItemSelectedListener(SettingUserGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		String item = "onItemSelected-------------arg2:" + position + ",arg3:"
				+ id;
		AppUtils.doNothing();

		activity.currentIndex = position;
		activity.updateIndicator(activity.pageBitmaps.length, position);
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		// Nothing changes when the selection is lost; currentIndex keeps the last page.
		String item = "onNothingSelected -----------arg0:" + parent;
		AppUtils.doNothing();
	}
}
