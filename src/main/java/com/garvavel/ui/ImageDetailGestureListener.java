/*
 * Turns gestures on the detail image into zoom and pan changes on ImageDetailActivity. Each
 * handler changes the activity's scale or drag offsets and then reapplies buildImageMatrix to the
 * current ImageView, so the matrix always reflects the latest state.
 */
package com.garvavel.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ImageDetailGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ImageDetailActivity activity;

    private ImageDetailGestureListener(ImageDetailActivity imagedetailactivity) {
        super();
        activity = imagedetailactivity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    ImageDetailGestureListener(ImageDetailActivity imagedetailactivity, byte byte0) {
        this(imagedetailactivity);
    }

    /**
     * Double tap toggles the zoom: any scale other than 1 goes back to 1, and scale 1 jumps to
     * 2.5. The pan offsets are cleared either way, so the image is re-centred.
     */
    public final boolean onDoubleTap(MotionEvent motionevent) {
        if(activity.scale != 1.0F)
            activity.scale = 1.0F;
        else
            activity.scale = 2.5F;
        activity.dragOffsetX = 0;
        activity.dragOffsetY = 0;
        activity.getCurrentImage().setImageMatrix(activity.buildImageMatrix());
        return super.onDoubleTap(motionevent);
    }

    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        boolean flag;
        // Panning applies only when zoomed in and fewer than two pointers are down (swipeDirection
        // counts pointers in ImageDetailTouchListener). Subtracting the scroll distances moves the
        // image with the finger; for example, f = 10 moves dragOffsetX 10 px left.
        if(activity.scale > 1.0F && activity.swipeDirection < 2)
        {
            activity.dragOffsetX = activity.dragOffsetX - (int)f;
            activity.dragOffsetY = activity.dragOffsetY - (int)f1;
            activity.getCurrentImage().setImageMatrix(activity.buildImageMatrix());
            flag = super.onScroll(motionevent, motionevent1, f, f1);
        } else
        {
            flag = super.onScroll(motionevent, motionevent1, f, f1);
        }
        return flag;
    }

    /**
     * A confirmed single tap shows or hides the toolbar. The value returned comes from the
     * superclass's onSingleTapUp.
     */
    public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
        activity.toggleToolbar();
        return super.onSingleTapUp(motionevent);
    }
}
