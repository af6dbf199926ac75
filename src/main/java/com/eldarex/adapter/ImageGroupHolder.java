/*
 * Holds up to seven image views plus title views for one group, and puts one shared bitmap into
 * every slot that is set. reset first passes a null bitmap through setBitmap, which recycles the
 * bitmaps being shown, and then drops every view reference.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mq.common.AppUtils;

// 图片组
public final class ImageGroupHolder {
    public int selected = -1;
    public ImageView images[] = new ImageView[7];
    public TextView titleView = null;
    public TextView subtitleView = null;
    public boolean loaded = false;

    public final void reset() {
        setBitmap(null);

        for (int i = 0; i < images.length; i++) {
            images[i] = null;
        }

        titleView = null;
        subtitleView = null;
        loaded = false;
    }

    /**
     * Each non-null slot has its current bitmap recycled unless it equals the new one, so setting
     * the same bitmap again does not destroy it. Slots must hold a BitmapDrawable or nothing,
     * because the drawable is cast without a check.
     */
    public final void setBitmap(Bitmap newBitmap) {
        for (int i = 0; i < images.length; i++) {
            if (images[i] != null) {
                BitmapDrawable currentDrawable = (BitmapDrawable) images[i]
                        .getDrawable();

                if (currentDrawable != null) {
                    Bitmap currentBitmap = currentDrawable.getBitmap();

                    if (currentBitmap != null && !currentBitmap.isRecycled()) {
                        if (currentBitmap.equals(newBitmap) == false) {
                            final String log = "Dev_recycle_1:" + currentBitmap.toString();
                            AppUtils.doNothing();
                            currentBitmap.recycle();
                        }
                    }
                }

                images[i].setVisibility(View.VISIBLE);
                images[i].setScaleType(ImageView.ScaleType.CENTER);
                images[i].setImageBitmap(newBitmap);
            }
        }
    }
}
