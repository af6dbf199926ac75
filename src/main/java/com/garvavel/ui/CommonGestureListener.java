/*
 * Double-tap listener for CommonActivity that finishes the activity during a double tap when the
 * finishOnDoubleTap setting is on; the superclass result is returned in both cases.
 */
package com.garvavel.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garvavel.manager.GarvaVelManager;

/**
 *
 * 手势监听
 *
 */
final class CommonGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CommonActivity activity;

    /**
     *
     * 构造函数
     *
     */
    CommonGestureListener(CommonActivity commonactivity) {
        super();
    	activity = commonactivity;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        if (GarvaVelManager.settings.finishOnDoubleTap) {
            activity.finish();
        }
        return super.onDoubleTapEvent(e);
    }
}
