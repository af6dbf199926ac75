/*
 * Touch listener for the magazine list. On a move while the guide popup is showing, it records
 * bookGuideShown, saves the settings and dismisses the popup.
 */
package com.garvavel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelManager;
import com.mq.settings.AppSettings;

final class MagazineListTouchListener implements View.OnTouchListener {
	final MagazineListActivity activity;

	MagazineListTouchListener(MagazineListActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		String str = "" + event.getAction();
		AppUtils.doNothing();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (activity.popupWindow != null
					&& activity.popupWindow.isShowing()) {
				GarvaVelManager.settings.bookGuideShown = true;
				AppSettings.saveSettings(activity.getBaseContext());
				activity.popupWindow.dismiss();
			}
			break;
		}
		// Returning true consumes every event, so the view never handles these touches itself.
		return true;
	}
};
