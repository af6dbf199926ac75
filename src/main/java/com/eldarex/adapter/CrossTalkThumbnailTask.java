package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mq.common.ImageItem;
import com.mq.model.Segment;

/**
 * Reads a crosstalk thumbnail that is already in the image cache, off the UI thread, and hands it
 * to the adapter's handler as the loader thread does. A failed read clears the segment's
 * requested mark, so the next bind tries again.
 */
final class CrossTalkThumbnailTask extends AsyncTask {
	final CrossTalkListAdapter adapter;
	private ImageLoadRequest request;
	private Segment segment;

	CrossTalkThumbnailTask(CrossTalkListAdapter adapter, ImageLoadRequest request, Segment segment) {
		super();
		this.adapter = adapter;
		this.request = request;
		this.segment = segment;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ImageItem item = new ImageItem(((String[]) params)[0], 0, 0);
		Bitmap bitmap = item.loadBitmap(request.flagged);
		item.reset();
		return bitmap;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		if (bitmap == null || bitmap.isRecycled() || adapter.handler == null) {
			segment.pageCount = 0;
			request.clear();
		} else {
			request.bitmap = bitmap;
			adapter.handler.obtainMessage(0, request).sendToTarget();
		}
		request = null;
		segment = null;
	}
}
