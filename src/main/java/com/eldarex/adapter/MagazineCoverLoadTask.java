/*
 * Loads a magazine cover in the background at the given size. On the UI thread it crops the cover
 * to the target view and sets it as that view's background. The view's tag must still equal the
 * item's id, otherwise the cover is recycled. The item records the outcome in status: 2 when the
 * cover is shown, 0 otherwise.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.ContentItem;

final class MagazineCoverLoadTask extends AsyncTask
{

    MagazineCoverLoadTask(MagazineListAdapter magazinelistadapter, View view1, ContentItem contentitem, int i, int j, int k)
    {
        super();
        adapter = magazinelistadapter;
        view = view1;
        item = contentitem;
        width = i;
        height = j;
        index = k;
    }

    protected final Object doInBackground(Object... aobj)
    {
        String s = (String)aobj[0];
        path = s;
        Bitmap bitmap = (new ImageItem(s, width, height)).load();
        if(bitmap == null)
            AppUtils.doNothing();
        // Without an item there is nothing to update, so the result is null.
        if(bitmap == null || item == null)
            bitmap = null;
        return bitmap;
    }

    protected final void onPostExecute(Object obj)
    {
        Bitmap bitmap = (Bitmap)obj;
        Bitmap bitmap1;
        boolean flag;
        if(bitmap != null && !bitmap.isRecycled() && item != null)
        {
            // The tag check detects a view that was rebound to another item during loading.
            flag = view.getTag().equals(Long.valueOf(item.id));
            // The crop uses the view's current size, not the size passed in for loading.
            width = view.getWidth();
            height = view.getHeight();
            bitmap1 = AppUtils.cropAndScaleBitmap(bitmap, width, height);
            if(!bitmap1.equals(bitmap))
            {
                AppUtils.recycleBitmap(bitmap);
                bitmap = null;
            }
            // The cover is kept only while the view still matches and the adapter's holders list
            // still exists.
            if(flag && item != null && adapter.holders != null)
            {
                item.image = bitmap1;
                item.status = 2;
                view.setBackgroundDrawable(new BitmapDrawable(bitmap1));
                (new StringBuilder("\u65B0\u5EFAbitmap:")).append(index).append("newBitmap:").append(bitmap1).toString();
                AppUtils.doNothing();
            } else
            {
                (new StringBuilder("!!!!,finish\u65E0\u5339\u914Dview\uFF0C\u91CA\u653E\u56FE\u7247:")).append(bitmap1).toString();
                AppUtils.doNothing();
                AppUtils.recycleBitmap(bitmap1);
                item.status = 0;
                item.image = null;
            }
        } else if(item != null)
        {
            item.status = 0;
        }
        item = null;
        path = null;
        view = null;
        super.onPostExecute(bitmap);
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    final MagazineListAdapter adapter;
    private String path;
    private ContentItem item;
    private View view;
    private int width;
    private int height;
    private int index;
}
