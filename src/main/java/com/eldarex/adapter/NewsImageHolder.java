/*
 * Holds the views of one news entry and swaps the bitmap in its image view. itemId is compared
 * with a request's position to tell whether the holder still shows that item.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mq.common.AppUtils;

public final class NewsImageHolder
{

    public NewsImageHolder()
    {
        image = null;
        titleView = null;
        subtitleView = null;
        dateView = null;
        countView = null;
        columnIndex = 0;
    }

    /**
     * The bitmap shown before is recycled before the new one is set, unless it is the same bitmap.
     * The drawable must be a BitmapDrawable, or the cast throws. Nothing happens when image is
     * null.
     */
    public final void showBitmap(Bitmap bitmap)
    {
        if(image != null)
        {
            BitmapDrawable bitmapdrawable = (BitmapDrawable)image.getDrawable();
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
            image.setScaleType(android.widget.ImageView.ScaleType.CENTER);
            image.setImageBitmap(bitmap);
        }
    }

    public ImageView image;
    public long itemId;
    public TextView titleView;
    public TextView subtitleView;
    public TextView dateView;
    public TextView countView;
    public int columnIndex;
}
