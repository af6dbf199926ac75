/*
 * Loads one grid thumbnail in the background, then on the UI thread crops it into the matching
 * cell of a GridItemHolder. The cell comes from the request position: row position / 5 and slot
 * position % 5. The last steps of onPostExecute set the item's count to 0, clear the request and
 * call cancel(true).
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.Annotated;

final class ImageNewsListLoadTask extends AsyncTask
{

    public ImageNewsListLoadTask(ImageNewsListAdapter imagenewslistadapter, ImageLoadRequest imageloadrequest, Annotated annotated)
    {
        super();
        item = null;
        loadRequest = null;
        adapter = imagenewslistadapter;
        item = annotated;
        loadRequest = imageloadrequest;
    }

    protected final Object doInBackground(Object... aobj)
    {
        String s = ((String[])aobj)[0];
        ImageItem imageitem = new ImageItem(s, 0, 0);
        Bitmap bitmap = imageitem.load();
        imageitem.reset();
        return bitmap;
    }

    protected final void onPostExecute(Object obj)
    {
        Bitmap bitmap = (Bitmap)obj;
        // No page views means there is no grid to fill, so the bitmap is recycled.
        if(adapter.pageViews == null || adapter.pageViews.isEmpty())
        {
            AppUtils.recycleBitmap(bitmap);
        } else
        {
            GridItemHolder griditemholder = (GridItemHolder)loadRequest.target;
            // A holder rebound to another row no longer matches. For example, position 7 needs
            // rowIndex 1, and on a mismatch the bitmap is recycled.
            if(griditemholder.rowIndex == loadRequest.position / 5)
            {
                ImageView imageview = griditemholder.thumbnails[loadRequest.position % 5];
                if(imageview != null)
                {
                    Bitmap bitmap1 = AppUtils.cropAndScaleBitmap(bitmap, imageview.getMeasuredWidth(), imageview.getMeasuredHeight());
                    if(bitmap1 != null)
                    {
                        // When cropping returns a new bitmap, the source is recycled and only the
                        // copy stays in use.
                        if(!bitmap1.equals(bitmap) && bitmap != null && !bitmap.isRecycled())
                            AppUtils.recycleBitmap(bitmap);
                        // The static loaderHandler decides whether to show the result. When it is
                        // null, the cropped bitmap is recycled and the view is blanked.
                        if(ImageNewsListAdapter.loaderHandler != null)
                        {
                            imageview.setImageBitmap(bitmap1);
                        } else
                        {
                            imageview.setImageBitmap(null);
                            AppUtils.recycleBitmap(bitmap1);
                        }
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
        if(item != null)
            item.count = 0;
        item = null;
        if(loadRequest != null)
            loadRequest.clear();
        loadRequest = null;
        cancel(true);
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    final ImageNewsListAdapter adapter;
    private Annotated item;
    private ImageLoadRequest loadRequest;
}
