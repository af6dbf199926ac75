/*
 * Loads one book's cover off the UI thread for BookshelfAdapter and, on completion, puts it into
 * whichever grid cell still carries that book's id as its cover tag. coverState on the record
 * tracks the load: 1 while it runs, 2 once the cover is shown, and back to 0 when the bitmap is
 * null or no cell matches, so getView may try again. The loaded bitmap is also stored on the
 * record for later binds.
 */
package com.garvavel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.BookRecord;

/**
*
* 加载 cover 的 AsyncTask
*
 */
final class CoverLoadTask extends AsyncTask {
    /**
    *
    * 加载的 bookrecord
    *
     */
    private BookRecord item = null;
    /**
    *
    * 上下文
    *
     */
    private Context context = null;
    /**
    *
    * 图片的宽度
    *
     */
    private int width = 0;
    /**
    *
    * 图片的高度
    *
     */
    private int height = 0;
	final BookshelfAdapter adapter;

    /**
    *
    * 构造函数
    *
    * @param context
    *            上下文
    * @param ir
    *            bookrecord
    * @param width
    *            宽度
    * @param height
    *            高度
     */
    public CoverLoadTask(BookshelfAdapter adapter, Context context, BookRecord ir,
            int width, int height) {
        super();
    	this.adapter = adapter;
        this.context = context;
        this.item = ir;
        if (this.item != null) {
            // Set at construction so that getView, which starts loads only at state 0, does not
            // queue a second task for the same book.
            this.item.coverState = 1;
        }
        this.width = width;
        this.height = height;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Bitmap result = null;
        // The first string, item.extra from getView, is the cover source, which ImageItem loads
        // toward the given width and height.
        String[] data = (String[]) params;
        ImageItem item = new ImageItem(data[0], this.width, this.height);
        result = item.load();
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;

        if (this.item != null) {
            if (bitmap != null) {
                ImageView imageView = null;
                ViewHolder holder = null;
                if (adapter.holders != null) {
                    // Cells are recycled, so the target is found by tag when the task completes
                    // rather than kept from when it started.
                    for (int i = 0; i < adapter.holders.size(); ++i) {
                        holder = (ViewHolder) adapter.holders.get(i);
                        if (Long.valueOf(this.item.id).equals(holder.cover.getTag())) {
                            imageView = holder.cover;
                        } else {
                            imageView = null;
                        }
                        if (imageView != null) {
                            break;
                        }
                    }
                }
                // 生命周期变化时，holder可能已经置空
                if (imageView != null) {
                    // Resetting the tag stops later searches for this id from matching this cell.
                    imageView.setTag(0);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setImageBitmap(bitmap);
                    if (holder != null) {
                        holder.title.setText("");
                    }
                    String tmp = "onPostExecute,imageViewByTag=" + imageView
                            + "" + this.item.id;
                    AppUtils.doNothing();
                    this.item.coverState = 2;
                } else {
                    this.item.coverState = 0;
                }
            } else {
                this.item.coverState = 0;
            }
            // Stored even when null; getView then sees no cover at state 0 and may start a new
            // load.
            this.item.cover = bitmap;
            super.onPostExecute(result);

            this.cancel(true);
        }
    }
}
