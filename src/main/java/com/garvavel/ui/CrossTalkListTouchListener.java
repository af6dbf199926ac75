package com.garvavel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.garvavel.manager.GarvaVelManager;
import com.mq.settings.AppSettings;

/**
 * The first-use guide: the first drag over it marks it as seen, saves the settings and closes it.
 */
final class CrossTalkListTouchListener implements View.OnTouchListener {
	final CrossTalkListActivity activity;

	CrossTalkListTouchListener(CrossTalkListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && activity.dialog != null
				&& activity.dialog.isShowing()) {
			GarvaVelManager.settings.firstDialogShown = true;
			AppSettings.saveSettings(activity.getBaseContext());
			activity.dialog.dismiss();
		}
		return true;
	}
}
