/*
 * Loads one image off the main thread for a CollectListAdapter row. Back on the main thread it
 * fits the image to the row's view and stores it on the ContentItem. The image is kept only if the
 * view's tag still equals the item's id; otherwise the bitmap is recycled, so a reused row never
 * shows another item's image. Every path ends by dropping the item, view and URL references.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.ContentItem;

final class BackgroundBitmapTask extends AsyncTask<String, Object, Object> {
	final CollectListAdapter adapter;
	private String imageUrl = null;
	private View view = null;
	private ContentItem holder = null;
	private int width = 0;
	private int height = 0;
	private int position = -1;

	BackgroundBitmapTask(CollectListAdapter adapter, View view, ContentItem item, int width, int height, int position) {
		super();
		this.adapter = adapter;
		this.view = view;
		this.holder = item;
		this.width = width;
		this.height = height;
		this.position = position;
	}

	@Override
	protected Object doInBackground(String... params) {
		this.imageUrl = params[0];
		ImageItem cachedImage = new ImageItem(imageUrl, width, height);
		// The constructor's width and height only feed this load; onPostExecute replaces them with
		// the view's current size before scaling.
		Bitmap newBitmap = cachedImage.load();
		if (newBitmap == null) {
			AppUtils.doNothing();
		}
		if (newBitmap == null || holder == null) {
			return null;
		} else {
			return newBitmap;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result) {
		Bitmap newBitmap = (Bitmap) result;
		if ((newBitmap == null || newBitmap.isRecycled()) && holder != null) {
			holder.status = 0;
		} else {
			boolean viewFound = false;
			if (view.getTag().equals(holder.id)) {
				viewFound = true;
			}
			width = view.getWidth();
			height = view.getHeight();
			Bitmap scaledBitmap = AppUtils.cropAndScaleBitmap(newBitmap, width, height);
			// cropAndScaleBitmap may return the same bitmap, so the source is recycled only when a
			// separate copy was made, and the displayed bitmap is never the recycled one.
			if (!scaledBitmap.equals(newBitmap)) {
				AppUtils.recycleBitmap(newBitmap);
				newBitmap = null;
			}
			if (!viewFound || holder == null || adapter.holders == null) {
				String tip = "!!!!,finish无匹配view，释放图片:" + scaledBitmap;
				AppUtils.doNothing();
				AppUtils.recycleBitmap(scaledBitmap);
				holder.status = 0;
				holder.image = null;
			} else {
				holder.image = scaledBitmap;
				holder.status = 2;
				view.setBackgroundDrawable(new BitmapDrawable(scaledBitmap));
				String tip = "新建bitmap:" + position + "newBitmap:" + scaledBitmap;
				AppUtils.doNothing();
			}
		}
		holder = null;
		imageUrl = null;
		view = null;
		super.onPostExecute(newBitmap);
	}
}
