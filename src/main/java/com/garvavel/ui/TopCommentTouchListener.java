/*
 * Watches touches on a view so the first move while the slide tip popup is showing dismisses it
 * and records in settings that the tip was seen.
 */
package com.garvavel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.mq.common.AppUtils;
import com.mq.settings.AppSettings;
import com.garvavel.manager.GarvaVelManager;

final class TopCommentTouchListener implements View.OnTouchListener {
    final TopCommentListActivtiy activity;

    TopCommentTouchListener(TopCommentListActivtiy topcommentlistactivtiy) {
        this.activity = topcommentlistactivtiy;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        new StringBuilder().append(event.getAction()).toString();
        AppUtils.doNothing();
        switch (event.getAction()) {
            // The first move (action 2) while the popup shows dismisses it and saves the tip flag.
            case 2:
                if (this.activity.popupDialog != null && this.activity.popupDialog.isShowing()) {
                    GarvaVelManager.settings.slidePromptTopCommentFlag = true;
                    AppSettings.saveSettings(this.activity.getBaseContext());
                    this.activity.popupDialog.dismiss();
                }
                break;
            default:
                break;
        }
        // Returning true consumes every touch event, so the view's own onTouchEvent never runs for
        // it.
        return true;
    }
}
