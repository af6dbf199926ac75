/*
 * Holds the views of one grid row with five cells and can fill every thumbnail with one shared
 * bitmap. Each cell has a container, a thumbnail, an overlay and a label slot. rowIndex starts at
 * -1, so a fresh holder matches no row until it is bound.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mq.common.AppUtils;

public final class GridItemHolder
{

    public GridItemHolder()
    {
        rowIndex = -1;
        slotIndex = 0;
        containers = new View[5];
        thumbnails = new ImageView[5];
        overlays = new ImageView[5];
        labels = new TextView[5];
        recycled = false;
    }

    /**
     * For each slot, the bitmap already shown is recycled unless it is the one being set, so
     * passing the same bitmap again recycles nothing. The current drawable must be a
     * BitmapDrawable, or the cast throws. Every containers entry must be non-null, because each
     * one is made visible even when its thumbnail is missing.
     */
    public final void showBitmaps(Bitmap bitmap)
    {
        for(int i = 0; i < thumbnails.length; i++)
        {
            if(thumbnails[i] != null)
            {
                BitmapDrawable bitmapdrawable = (BitmapDrawable)thumbnails[i].getDrawable();
                if(bitmapdrawable != null)
                {
                    Bitmap bitmap1 = bitmapdrawable.getBitmap();
                    if(bitmap1 != null && !bitmap1.isRecycled() && !bitmap1.equals(bitmap))
                    {
                        (new StringBuilder("Dev_recycle_1:")).append(bitmap1.toString()).toString();
                        AppUtils.doNothing();
                        bitmap1.recycle();
                    }
                }
                thumbnails[i].setScaleType(android.widget.ImageView.ScaleType.CENTER);
                thumbnails[i].setImageBitmap(bitmap);
            }
            containers[i].setVisibility(0);
        }

    }

    public int rowIndex;
    public int slotIndex;
    public TextView titleView;
    public TextView subtitleView;
    public View containers[];
    public ImageView thumbnails[];
    public ImageView overlays[];
    public TextView labels[];
    public boolean recycled;
}
