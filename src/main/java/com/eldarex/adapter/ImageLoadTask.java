/*
 * Loads an article's main image or its commenter's icon in the background, then shows it in the
 * TopCommentAdapter holder view still tagged with that item's id. TopCommentAdapter.getView builds
 * the task and executes it with the URL as the only parameter. The bitmap is stored back on the
 * article or its meta, so later getView calls can show it without a new load.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.ContentItem;

// 热点评论图片加载任务
final class ImageLoadTask extends AsyncTask {

    final TopCommentAdapter adapter;
    private Context context = null;
    private ContentItem article = null;
    private int width = 0;
    private int height = 0;
    private boolean cropCenter = false;
    private boolean isSmallImage = false;

    public ImageLoadTask(TopCommentAdapter adapter, Context context,
            ContentItem article, int width, int height, boolean cropCenter,
            boolean isSmallImage) {
        super();

        this.adapter = adapter;
        this.context = context;
        this.article = article;
        this.width = width;
        this.height = height;
        this.cropCenter = cropCenter;
        this.isSmallImage = isSmallImage;

        // isSmallImage selects the fields used throughout: the meta's key, state and bitmap for
        // the user icon, or the article's id, status and image otherwise.
        if (this.isSmallImage) {
            this.article.meta.state = 2;
        } else {
            this.article.status = 1;
        }
    }

    protected final Object doInBackground(Object... details) {
        String url = ((String[]) details)[0];

        ImageItem item = new ImageItem(url, this.width, this.height);
        Bitmap newBitmap = item.load();

        if (this.cropCenter) {
            newBitmap = AppUtils.scaleBitmapByWidth(newBitmap, this.width);
        }

        return newBitmap;
    }

    protected final void onPostExecute(Object bitmap) {
        final String TAG = "onPostExecute";
        Bitmap newBitmap = (Bitmap) bitmap;
        // With no article, or with no meta for a user icon, there is nowhere to store the bitmap,
        // so it is recycled and nothing else happens.
        if (article == null
                || (isSmallImage && article.meta == null)) {
            AppUtils.recycleBitmap(newBitmap);
            return;
        }

        if (bitmap != null) {
            ImageView imageViewByTag = null;
            if (this.adapter.holders != null) {
                for (int i = 0; i < this.adapter.holders.size(); i++) {
                    TopCommentHolder holder = (TopCommentHolder) this.adapter.holders
                            .get(i);

                    // A holder matches when its view's tag equals the boxed id. getView retags
                    // views as rows are reused, so a row that now shows another item is not
                    // updated.
                    if (isSmallImage) {
                        if (Long.valueOf(article.meta.key).equals(
                                holder.userIconView.getTag())) {
                            imageViewByTag = holder.userIconView;
                        }
                    } else {
                        if (Long.valueOf(article.id).equals(
                                holder.iconView.getTag())) {
                            imageViewByTag = holder.iconView;
                        }
                    }

                    if (imageViewByTag != null) {
                        break;
                    }
                }
            }

            if (imageViewByTag != null) {
                final String r = "TopCommentListAdapter,onPostExecute,newBitmap="
                        + bitmap + ",isSmallImage=" + isSmallImage;
                AppUtils.doNothing();

                // The Integer tag never equals a Long id, so once the image is set this view
                // matches no later search until getView tags it again.
                imageViewByTag.setTag(Integer.valueOf(0));
                imageViewByTag.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageViewByTag.setImageBitmap(newBitmap);

                final String u = TAG + ",imageViewByTag=" + imageViewByTag
                        + ",id=" + article.id;
                AppUtils.doNothing();

                if (isSmallImage) {
                    article.meta.state = 2;
                } else {
                    article.status = 2;
                }
            }
        }

        // The bitmap is stored on the article even when no view matched, so the next getView for
        // this item shows it without reloading.
        if (isSmallImage) {
            article.meta.bitmap = newBitmap;
        } else {
            article.image = newBitmap;
        }

        super.onPostExecute(bitmap);
        cancel(true);
    }
}
