/*
 * Dismisses the image guide dialog on ImageListActivity as soon as the user moves a finger. It
 * records imageGuideShown in the settings and saves them, so the guide is marked shown.
 */
package com.garvavel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelManager;
import com.mq.settings.AppSettings;

final class ImageListTouchListener implements android.view.View.OnTouchListener {

    final ImageListActivity activity;

    ImageListTouchListener(ImageListActivity imagelistactivity) {
        super();
        activity = imagelistactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
    	String s = (new StringBuilder()).append(motionevent.getAction()).toString();
        AppUtils.doNothing();
        // The raw action is compared without masking, so only an exact ACTION_MOVE (2) matches.
        // Every event returns true, whatever its type.
        switch(motionevent.getAction())
        {
        default:
            return true;

        case 2:
            if(activity.dialog != null && activity.dialog.isShowing())
            {
                GarvaVelManager.settings.imageGuideShown = true;
                AppSettings.saveSettings(activity.getBaseContext());
                activity.dialog.dismiss();
            }
            break;
        }
        return true;
    }
}
