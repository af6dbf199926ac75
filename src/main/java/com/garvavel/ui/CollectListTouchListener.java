/*
 * Closes CollectListActivity's first-use dialog once the user drags on the watched view, and
 * records in the settings that the dialog was shown.
 */
package com.garvavel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.mq.common.AppUtils;
import com.mq.settings.AppSettings;
import com.garvavel.manager.GarvaVelManager;

/**
 *
 * 收藏列表触摸监听
 *
 */
final class CollectListTouchListener implements View.OnTouchListener {
	final CollectListActivity activity;

	CollectListTouchListener(CollectListActivity collectlistactivity) {
		super();
		activity = collectlistactivity;
	}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        String tmp = event.getAction() + "";
        AppUtils.doNothing();
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // Only a move while the dialog is showing acts here; the flag is saved through
            // AppSettings before the dialog is dismissed.
            if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
                GarvaVelManager.settings.firstDialogShown = true;
                AppSettings.saveSettings(this.activity.getBaseContext());
                this.activity.dialog.dismiss();
            }
            break;
        default:
            break;
        }
        // Returning true consumes every touch event, including the ones that do nothing here.
        return true;
    }
}
