/*
 * Turns raw touch events on the detail image into pinch zoom and decides whether the ViewPager or
 * the gesture detector gets them. swipeDirection is used as a count of pointers down, animating
 * records that the finger moved more than 30 px, and resetOnTouch blocks pinch updates between the
 * finger going down and a second pointer arriving. Events that are consumed are passed on to the
 * activity's gestureDetector, which is where ImageDetailGestureListener does double-tap and
 * panning.
 */
package com.garvavel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.eldarex.adapter.ImageDetailAdapter;
import com.mq.common.AppUtils;

final class ImageDetailTouchListener implements android.view.View.OnTouchListener {

    final ImageDetailActivity activity;

    ImageDetailTouchListener(ImageDetailActivity imagedetailactivity) {
        super();
        activity = imagedetailactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag;
        // When the adapter's shared bitmap is the activity's defaultBitmap, the touch is not
        // handled, so no zoom is possible on that image.
        if(ImageDetailAdapter.getSharedBitmap() != null && activity.defaultBitmap != null)
        {
            if(ImageDetailAdapter.getSharedBitmap().equals(activity.defaultBitmap))
                return false;
        }
        // A non-zero pageCount (the pager's pixel offset) means a page swipe is in progress, so
        // the touch goes to the pager.
        if(activity.pageCount != 0)
        {
            flag = false;
        } else
        {
            int i = motionevent.getAction();
            // Masking with 0xff gives the action code without the pointer index. The cases below
            // are ACTION_DOWN 0, UP 1, MOVE 2, POINTER_DOWN 5 and POINTER_UP 6.
            int k = i & 0xff;
            switch(k)
            {
            default:
                break;

            case 5: 
                // The distance is reset so that the first two-finger move only records a baseline
                // and does not jump the scale.
                activity.lastPinchDistance = 0.0D;
                if(!activity.animating)
                {
                    activity.resetOnTouch = false;
                    AppUtils.doNothing();
                }
                ImageDetailActivity imagedetailactivity = activity;
                imagedetailactivity.swipeDirection = imagedetailactivity.swipeDirection + 1;
                break;

            case 6: 
                ImageDetailActivity imagedetailactivity1 = activity;
                imagedetailactivity1.swipeDirection = imagedetailactivity1.swipeDirection - 1;
                break;

            case 0: 
                // The first finger down sets the pointer count to 1, clears the drag flag and
                // records the start point that the MOVE case measures against.
                activity.swipeDirection = 1;
                activity.animating = false;
                activity.translateY = motionevent.getY();
                activity.translateX = motionevent.getX();
                break;

            case 1: 
                activity.swipeDirection = 0;
                activity.resetOnTouch = true;
                activity.translateY = 0.0F;
                activity.translateX = 0.0F;
                // Releasing all fingers while zoomed out below 1 snaps back to scale 1 and clears
                // the pan.
                if(activity.scale < 1.0F)
                {
                    activity.scale = 1.0F;
                    activity.dragOffsetX = 0;
                    activity.dragOffsetY = 0;
                    activity.getCurrentImage().setImageMatrix(activity.buildImageMatrix());
                }
                break;

            case 2: 
                // a move of more than 30 pixels counts as a drag
                if(Math.abs(motionevent.getX() - activity.translateX) > 30F || Math.abs(motionevent.getY() - activity.translateY) > 30F)
                    activity.animating = true;
                if(activity.swipeDirection >= 2 && !activity.resetOnTouch)
                {
                    // distance between the two pointers drives the pinch zoom
                    double d = Math.sqrt((motionevent.getX(0) - motionevent.getX(1)) * (motionevent.getX(0) - motionevent.getX(1)) + (motionevent.getY(0) - motionevent.getY(1)) * (motionevent.getY(0) - motionevent.getY(1)));
                    if(activity.lastPinchDistance != 0.0D)
                    {
                        ImageDetailActivity imagedetailactivity2 = activity;
                        // The scale changes by the change in finger spread divided by 400. For
                        // example, spreading from 200 px to 280 px adds 0.2, and the floor below
                        // keeps it at 0.9 or more.
                        imagedetailactivity2.scale = (float)((double)imagedetailactivity2.scale + (d - activity.lastPinchDistance) / 400D);
                    }
                    if(activity.scale < 0.9F)
                        activity.scale = 0.9F;
                    // While pinching in, the pan offsets are shrunk toward zero by scale - 1,
                    // divided by scale when that exceeds 1. For example, at scale 1.5 the offsets
                    // halve, and at scale 3 they are multiplied by 2/3.
                    if(d - activity.lastPinchDistance < 0.0D)
                    {
                        float f = activity.scale - 1.0F;
                        if(f > 1.0F)
                            f /= activity.scale;
                        ImageDetailActivity imagedetailactivity3 = activity;
                        imagedetailactivity3.dragOffsetX = (int)((float)imagedetailactivity3.dragOffsetX * f);
                        ImageDetailActivity imagedetailactivity4 = activity;
                        imagedetailactivity4.dragOffsetY = (int)((float)imagedetailactivity4.dragOffsetY * f);
                    }
                    activity.getCurrentImage().setImageMatrix(activity.buildImageMatrix());
                    activity.lastPinchDistance = d;
                }
                break;
            }
            // A one-finger drag at scale 1 returns false, so the ViewPager can change pages. Every
            // other event is consumed and given to the gesture detector for taps and panning.
            if(activity.swipeDirection < 2 && activity.animating && activity.scale == 1.0F)
                flag = false;
            else
            {
                activity.gestureDetector.onTouchEvent(motionevent);
                flag = true;
            }
        }
        return flag;
    }
}
