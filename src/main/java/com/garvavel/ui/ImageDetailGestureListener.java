package com.garvavel.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ImageDetailGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ImageDetailActivity activity;

    private ImageDetailGestureListener(ImageDetailActivity imagedetailactivity) {
        super();
        activity = imagedetailactivity;
    }

    ImageDetailGestureListener(ImageDetailActivity imagedetailactivity, byte byte0) {
        this(imagedetailactivity);
    }

    public final boolean onDoubleTap(MotionEvent motionevent) {
        if(activity.scale != 1.0F)
            activity.scale = 1.0F;
        else
            activity.scale = 2.5F;
        activity.offsetX = 0;
        activity.offsetY = 0;
        activity.getCurrentImage().setImageMatrix(ImageDetailActivity.computeImageMatrix(activity));
        return super.onDoubleTap(motionevent);
    }

    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        boolean flag;
        if(activity.scale > 1.0F && activity.swipeDirection < 2)
        {
            activity.offsetX = activity.offsetX - (int)f;
            activity.offsetY = activity.offsetY - (int)f1;
            activity.getCurrentImage().setImageMatrix(ImageDetailActivity.computeImageMatrix(activity));
            flag = super.onScroll(motionevent, motionevent1, f, f1);
        } else
        {
            flag = super.onScroll(motionevent, motionevent1, f, f1);
        }
        return flag;
    }

    public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
        ImageDetailActivity.toggleToolbar(activity);
        return super.onSingleTapUp(motionevent);
    }
}
