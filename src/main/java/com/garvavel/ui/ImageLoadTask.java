/*
 * Loads a bitmap off the UI thread from two string parameters passed to ImageItem and shows it in
 * the editor's image view, recycling whichever bitmap would otherwise be left unused.
 */
package com.garvavel.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;

final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    final WeiboForwardEditor editor;

    ImageLoadTask(WeiboForwardEditor weiboforwardeditor) {
        this.editor = weiboforwardeditor;
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        ImageItem imageitem;
        // Fewer than two parameters yields no item and a null result, which onPostExecute ignores.
        if (params.length <= 1) {
            imageitem = null;
        } else {
            imageitem = new ImageItem(params[0], params[1]);
        }
        if (imageitem != null) {
            return imageitem.load();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap == null) {
            return;
        }
        if (this.editor.imageView != null) {
            BitmapDrawable bitmapdrawable = (BitmapDrawable) this.editor.imageView.getDrawable();
            if (bitmapdrawable != null) {
                // The bitmap already shown is recycled before the new one replaces it.
                AppUtils.recycleBitmap(bitmapdrawable.getBitmap());
            }
            this.editor.imageView.setImageBitmap(bitmap);
            return;
        }
        // With no image view to receive it, the new bitmap is recycled instead of kept.
        AppUtils.recycleBitmap(bitmap);
    }
}
