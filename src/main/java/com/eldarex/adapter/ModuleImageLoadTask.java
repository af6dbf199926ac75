/*
 * Loads one module icon in the background, then on the UI thread places it in a cell of the
 * matching row holder. The encrypted flag selects the ImageItem constructor with an extra byte
 * argument. The row is the first entry in adapter.rows whose viewType equals rowIndex and that is
 * selected, and cellIndex picks the icon inside it. The outcome is recorded on the module. Level 2
 * with the bitmap means shown, and level 0 means the load failed or no row matched. subtitle takes
 * the URL whenever the row lookup ran.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.LocalItem;

public final class ModuleImageLoadTask extends AsyncTask
{

    public ModuleImageLoadTask(ModuleListAdapter modulelistadapter, int i, LocalItem localitem, int j, int k, int l, boolean flag)
    {
        super();
        adapter = modulelistadapter;
        cellIndex = i;
        module = localitem;
        width = j;
        height = k;
        rowIndex = l;
        encrypted = flag;
    }

    protected final Object doInBackground(Object... aobj)
    {
        String s = ((String[])aobj)[0];
        url = s;
        ImageItem imageitem;
        Bitmap bitmap;
        if(encrypted)
            imageitem = new ImageItem(s, width, height, (byte)0);
        else
            imageitem = new ImageItem(s, width, height);
        bitmap = imageitem.load();
        if(bitmap == null)
            AppUtils.doNothing();
        // A null module makes the result null, so onPostExecute has nothing to place.
        if(bitmap == null || module == null)
            bitmap = null;
        return bitmap;
    }

    protected final void onPostExecute(Object obj)
    {
        Bitmap bitmap = (Bitmap)obj;
        if(bitmap != null && !bitmap.isRecycled())
        {
            if(adapter.rows != null)
            {
                int j = adapter.rows.size();
                int i = 0;
                ModuleRowHolder modulerowholder1;
                // Linear search. For rowIndex 3, with viewTypes 1, 3, 3 and selected false, false,
                // true, the loop stops at index 2. Ending without a match leaves the holder null.
                while(true)
                {
                    if(i >= j)
                    {
                        modulerowholder1 = null;
                        break;
                    }
                    modulerowholder1 = (ModuleRowHolder)adapter.rows.get(i);
                    if(modulerowholder1.viewType == rowIndex && modulerowholder1.selected)
                        break;
                    i++;
                }
                if(modulerowholder1 != null)
                {
                    // In the encrypted case, the module's previous image is recycled before the
                    // new one replaces it. The icon then starts an animation that runs once.
                    if(encrypted)
                    {
                        if(AppUtils.recycleBitmap(module.image))
                        {
                            (new StringBuilder("\u91CA\u653E\u6210\u529F\uFF1A")).append(module.image).toString();
                            AppUtils.doNothing();
                        } else
                        {
                            (new StringBuilder("\u91CA\u653E\u5931\u8D25\uFF1A")).append(module.image).toString();
                            AppUtils.doNothing();
                        }
                        module.image = null;
                        if(adapter.rows != null)
                        {
                            Animation animation = AnimationUtils.loadAnimation(adapter.context, 0x7f040002);
                            animation.setRepeatCount(0);
                            modulerowholder1.iconHolders[cellIndex].iconView.setImageBitmap(bitmap);
                            modulerowholder1.iconHolders[cellIndex].iconView.startAnimation(animation);
                        } else
                        {
                            AppUtils.recycleBitmap(bitmap);
                            modulerowholder1.iconHolders[cellIndex].iconView.setImageBitmap(null);
                        }
                    } else
                    if(adapter.rows != null)
                        modulerowholder1.iconHolders[cellIndex].iconView.setImageBitmap(bitmap);
                    else
                    {
                        AppUtils.recycleBitmap(bitmap);
                        modulerowholder1.iconHolders[cellIndex].iconView.setImageBitmap(null);
                    }
                    // module.image now refers to the bitmap just placed, which in the encrypted
                    // case replaces the one recycled above.
                    module.image = bitmap;
                    module.level = 2;
                    module.subtitle = url;
                } else
                {
                    AppUtils.doNothing();
                    // There is no row to show the bitmap in, so it is recycled and the module is
                    // reset to level 0 with no image.
                    AppUtils.recycleBitmap(bitmap);
                    if(module != null)
                    {
                        module.image = null;
                        module.level = 0;
                        module.subtitle = url;
                    }
                }
            }
        } else
        {
            // A failed load leaves the image untouched and only resets the level.
            if(module != null)
                module.level = 0;
        }
        module = null;
        url = null;
        super.onPostExecute(bitmap);
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    final ModuleListAdapter adapter;
    private int cellIndex;
    private String url;
    private LocalItem module;
    private int width;
    private int height;
    private int rowIndex;
    private boolean encrypted;
}
