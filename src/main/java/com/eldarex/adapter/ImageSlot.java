/*
 * A single image cell with an id, index and label. setBitmap replaces the shown bitmap and
 * recycles the old one unless it equals the new bitmap.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mq.common.AppUtils;

// 图片组元素
public final class ImageSlot {
    public long id;
    public int index = 0;
    public ImageView imageView = null;
    public TextView label = null;
    
    public final void setBitmap(Bitmap newBitmap) {
        // Without an image view nothing happens, and the new bitmap is not kept anywhere.
        if (this.imageView != null) {
            BitmapDrawable currentDrawable = (BitmapDrawable) this.imageView
                    .getDrawable();
            if (currentDrawable != null) {
                Bitmap currentBitmap = currentDrawable.getBitmap();
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    // The equals check stops a bitmap that is set again from being recycled while
                    // it is still shown.
                    if (currentBitmap.equals(newBitmap) == false) {
                        final String log = "Dev_recycle_1:" + currentBitmap.toString();
                        AppUtils.doNothing();
                        currentBitmap.recycle();
                    }
                }
            }

            this.imageView.setScaleType(ImageView.ScaleType.CENTER);
            this.imageView.setImageBitmap(newBitmap);
        }
    }
}
