/*
 * Loads one article image off the UI thread and attaches it only if the row view still belongs to
 * that article. doInBackground fetches a bitmap at the requested size through ImageItem.
 * onPostExecute runs on the UI thread: it crops and scales the bitmap to the view's real size,
 * then either sets it as the view background with status 2 or recycles it with status 0.
 * Afterwards the task drops its item, view and URL references.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.ContentItem;

final class ArticleImageLoadTask extends AsyncTask {
	private String loadedUrl;
	final ArticleListAdapter adapter;
	private int height = 0;
    private ContentItem article = null;
    private int position = 0;
    private int width = 0;
    private View view = null;

    ArticleImageLoadTask(ArticleListAdapter articleListAdapter, View view, ContentItem item, int width, int height, int position){
    	adapter = articleListAdapter;
        this.view = view;
        article = item;
        this.width = width;
        this.height = height;
        this.position = position;
    }
	@Override
	protected final Object doInBackground(Object aobj[]) {
        // The first argument is the image URL. It is taken from a String array.
        loadedUrl = ((String[])aobj)[0];
        ImageItem imageItem = new ImageItem(loadedUrl, width, height);
        Bitmap bitmap = imageItem.load();
        if(bitmap == null)
        	AppUtils.doNothing();
        return bitmap == null || article == null ? null : bitmap;
    }

	@Override
	protected final void onPostExecute(Object obj) {
		Bitmap bitmap = (Bitmap)obj;
		Bitmap bm = null;
		// A failed or recycled load resets the article's status to 0 and attaches nothing.
		if(bitmap == null || bitmap.isRecycled() || article == null){
			if(article != null)
				article.status = 0;
		}else{
			// A reused row carries another article's id as its tag. The tag must be a Long equal
			// to this article's id, since Long.equals is false for other boxed types.
			boolean canUse = view.getTag().equals(Long.valueOf((long)article.id));
			width = this.view.getWidth();
			height = this.view.getHeight();
			bm = AppUtils.cropAndScaleBitmap(bitmap, width, height);
	        // A crop that returned a new bitmap makes the original unneeded, so it is recycled.
	        // When the same object comes back it is kept, because it is the one about to be shown.
	        if(!bm.equals(bitmap)){
	        	AppUtils.recycleBitmap(bitmap);
	        	bitmap = null;
	        }   
	        if(canUse && article != null && adapter.holders != null){
	        	article.image = bm;
	        	article.status = 2;
	        	this.view.setBackgroundDrawable(new BitmapDrawable(bm));
	        	String s = "新建bitmap:"+position+"newBitmap:"+bm;
	        	AppUtils.doNothing();
	        }else {
				// view 已经被回收利用了！没有必要再显示了
	        	String s = "!!!!,finish无匹配view，释放图片:"+bm;
	        	// The view now shows another article, so the scaled bitmap is recycled and the
	        	// item is left unloaded.
	        	AppUtils.doNothing();
	            AppUtils.recycleBitmap(bm);
	            article.status = 0;
				article.image = null;
			}
		}
		// The references are cleared so the finished task no longer holds the view or the item.
		article = null;
		loadedUrl = null;
		this.view = null;
		super.onPostExecute(bitmap);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
