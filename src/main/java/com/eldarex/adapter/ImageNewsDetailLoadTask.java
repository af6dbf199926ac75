/*
 * Loads one news image in the background and shows it in a NewsImageHolder, if that holder still
 * belongs to the requested item. The first execute argument is the image URL. After delivery,
 * releaseResources sets the annotation's type to 0 and clears the request, whether the bitmap was
 * shown or recycled.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.Annotation;

final class ImageNewsDetailLoadTask extends AsyncTask
{

    public ImageNewsDetailLoadTask(ImageNewsDetailAdapter adapter, ImageLoadRequest request, Annotation annotation)
    {
        super();
        item = null;
        loadRequest = null;
        this.adapter = adapter;
        item = annotation;
        loadRequest = request;
    }

    /**
     * Drops both references so the task holds nothing once it ends. The missing-bitmap path also
     * calls it before its early return.
     */
    private void releaseResources()
    {
        if(item != null)
            item.type = 0;
        item = null;
        if(loadRequest != null)
            loadRequest.clear();
        loadRequest = null;
    }

    protected final Object doInBackground(Object... aobj)
    {
        String s = ((String[])aobj)[0];
        ImageItem imageitem = new ImageItem(s, 0, 0);
        Bitmap bitmap = imageitem.load();
        return bitmap;
    }

    protected final void onPostExecute(Object obj)
    {
        Bitmap bitmap = (Bitmap)obj;
        // With no page views there is nowhere to show the bitmap, so it is recycled.
        if(adapter.pageViews == null || adapter.pageViews.isEmpty())
        {
            AppUtils.recycleBitmap(bitmap);
        } else
        {
            NewsImageHolder newsimageholder = (NewsImageHolder)loadRequest.target;
            // The bitmap is shown only while the holder's itemId equals loadRequest.position. A
            // holder reused for another item gets the bitmap recycled instead.
            if((int)newsimageholder.itemId == loadRequest.position)
            {
                ImageView imageview = newsimageholder.image;
                if(imageview != null)
                {
                    if(bitmap != null)
                    {
                        // The action button is picked by columnIndex % 3, so column 4 uses button
                        // 1. Its text is cleared once an image arrives.
                        adapter.actionButtons[newsimageholder.columnIndex % 3].setText(null);
                        imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
                        // If loaderHandler is null, the bitmap is recycled and the view emptied
                        // instead of filled.
                        if(adapter.loaderHandler != null)
                        {
                            imageview.setImageBitmap(bitmap);
                        } else
                        {
                            AppUtils.recycleBitmap(bitmap);
                            imageview.setImageBitmap(null);
                        }
                    } else
                    {
                        releaseResources();
                        // On a failed load, the button shows a fixed text in place of the image.
                        adapter.actionButtons[newsimageholder.columnIndex % 3].setText("\u56FE\u7247\u5DF2\u635F\u574F");
                        return;
                    }
                } else
                {
                    AppUtils.recycleBitmap(bitmap);
                }
            } else
            {
                AppUtils.recycleBitmap(bitmap);
            }
        }
        releaseResources();
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    private Annotation item;
    final ImageNewsDetailAdapter adapter;
    private ImageLoadRequest loadRequest;
}
