/*
 * Dismisses the image guide dialog on the first drag over the view and saves the fact that the
 * guide has been shown in the app settings.
 */
package com.garvavel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.mq.common.AppUtils;
import com.mq.settings.AppSettings;
import com.garvavel.manager.GarvaVelManager;

final class ImageNewsTouchListener implements View.OnTouchListener {

	final ImageNewsListActivity activity;

	ImageNewsTouchListener(ImageNewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		String action = "" + event.getAction();
		AppUtils.doNothing();
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (activity.dialog != null && activity.dialog.isShowing()) {
					GarvaVelManager.settings.imageGuideShown = true;
					AppSettings.saveSettings(activity.getBaseContext());
					activity.dialog.dismiss();
				}
				break;
		}

		// Returning true consumes every touch, so the view's own touch handling never runs.
		return true;
	}

}
