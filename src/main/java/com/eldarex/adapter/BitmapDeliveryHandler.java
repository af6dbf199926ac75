/*
 * Delivers loaded bitmaps to a five-column grid on the thread whose looper created this handler.
 * Only messages with what 0 are handled, and every other value falls through to the empty default.
 * The request position picks the row as position / 5 and the slot as position % 5, so position 12
 * lands in row 2, slot 2.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.mq.common.AppUtils;

final class BitmapDeliveryHandler extends Handler
{

    BitmapDeliveryHandler()
    {
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 0: // '\0'
            Bitmap bitmap = null;
            ImageLoadRequest imageloadrequest = (ImageLoadRequest)message.obj;
            // A holder that has been rebound to another row no longer matches, so the bitmap is
            // recycled instead of shown.
            if(((GridItemHolder)imageloadrequest.target).rowIndex == imageloadrequest.position / 5)
            {
                ImageView imageview = ((GridItemHolder)imageloadrequest.target).thumbnails[imageloadrequest.position % 5];
                if(imageview != null)
                {
                    // Cropping to the view's measured size may return a new bitmap. In that case
                    // the source is recycled, because only the copy stays in use.
                    bitmap = AppUtils.cropAndScaleBitmap(imageloadrequest.bitmap, imageview.getMeasuredWidth(), imageview.getMeasuredHeight());
                    if(!bitmap.equals(imageloadrequest.bitmap) && imageloadrequest.bitmap != null && !imageloadrequest.bitmap.isRecycled())
                        AppUtils.recycleBitmap(imageloadrequest.bitmap);
                    imageview.setImageBitmap(bitmap);
                } else
                {
                    AppUtils.recycleBitmap(imageloadrequest.bitmap);
                }
            } else
            {
                AppUtils.recycleBitmap(imageloadrequest.bitmap);
            }
            // The request is cleared after the bitmap has been either shown or recycled.
            imageloadrequest.clear();
            break;
        }
    }
}
