/*
 * Loads the bitmap for a URL off the UI thread with ImageItem and hands it to
 * CrossTalkImgActivity's handler as message 1.
 */
package com.garvavel.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;

import com.mq.common.ImageItem;

/**
 * 
 * 加载图片的 AsyncTask
 * 
 */
public final class ImgLoadTask extends AsyncTask {
	/**
	 * 
	 * 需要加载的url
	 * 
	 */
	private String url = null;
	/**
	 * 
	 * 图片宽度
	 * 
	 */
	private int width = 0;
	/**
	 * 
	 * 图片高度
	 * 
	 */
	private int height = 0;
	final CrossTalkImgActivity activity;

	/**
	 * 
	 * 构造函数
	 * 
	 * @param activity
	 *            CrossTalkImgActivity
	 */
	public ImgLoadTask(CrossTalkImgActivity activity) {
		super();
		this.activity = activity;
		// Zero width and height are passed to ImageItem as the requested size.
		this.width = 0;
		this.height = 0;
	}

	@Override
    protected final Object doInBackground(Object... params) {
		Bitmap result = null;
		String[] data = (String[]) params;
		url = data[0];
		ImageItem item = new ImageItem(url, width,
				height);
		result = item.loadBitmap(true);
		// A recycled bitmap cannot be drawn, so it is treated as no result.
		if (result != null && result.isRecycled()) {
			result = null;
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		if (bitmap != null) {
			// Once sent, the bitmap belongs to the handler; with no handler it is recycled here so
			// its memory is freed.
			if (CrossTalkImgActivity.handler != null) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = bitmap;
				CrossTalkImgActivity.handler.sendMessage(msg);
			} else {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		super.onPostExecute(bitmap);
	}
}
