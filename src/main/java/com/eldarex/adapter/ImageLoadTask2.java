/*
 * Loads a CachedBitmap's image in the background for CommentListAdapter2 and puts it on the row
 * whose icon tag still equals the item key. The constructor marks the item as loading, and a
 * successful match sets state 2. The bitmap is stored on the item either way, so the next getView
 * shows it.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.data.CachedBitmap;

final class ImageLoadTask2 extends AsyncTask<String, Object, Object> {
	final CommentListAdapter2 adapter;
	private Context context = null;
	private CachedBitmap item = null;
	private int width = 0;
	private int height = 0;

	public ImageLoadTask2(CommentListAdapter2 commentListAdapter, Context context, CachedBitmap item, int width, int height) {
		super();
		this.adapter = commentListAdapter;
		this.context = context;
		this.item = item;
		if (this.item != null) {
			// mark the item as loading
			this.item.state = 1;
		}
		this.width = width;
		this.height = height;
	}

	@Override
	protected Object doInBackground(String... params) {
		String imageUrl = params[0];
		ImageItem cachedImage = new ImageItem(imageUrl, width, height);
		Bitmap newItem = cachedImage.load();
		return newItem;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result) {
		Bitmap newBitmap = (Bitmap) result;
		// A null items list means the adapter was released, so the bitmap is recycled rather than
		// attached.
		if (adapter.items == null) {
			AppUtils.recycleBitmap(newBitmap);
		} else {
			if (newBitmap != null) {
				ImageView imageViewByTag = null;
				if (adapter.holders != null) {
					for (int i = 0; i < adapter.holders.size(); i++) {
						ViewHolder holder = (ViewHolder) adapter.holders.get(i);
						// The search stops at the first holder whose icon tag equals the key; with
						// none, the state stays 1 and getView will not start a new load.
						if ((Long.valueOf(item.key)).equals(holder.itemIcon.getTag())) {
							imageViewByTag = holder.itemIcon;
						} else {
							imageViewByTag = null;
						}
						if (imageViewByTag != null) {
							break;
						}
					}
				}
				if (imageViewByTag != null) {
					imageViewByTag.setTag(0);
					imageViewByTag.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageViewByTag.setImageBitmap(newBitmap);
					String logMsg = "onPostExecute,imageViewByTag=" + imageViewByTag + ",id=" + item.key;
					AppUtils.doNothing();
					item.state = 2;
				}
			}
			item.bitmap = newBitmap;
			super.onPostExecute(result);
			cancel(true);
		}
	}
}
