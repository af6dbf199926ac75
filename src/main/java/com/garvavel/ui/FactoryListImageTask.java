package com.garvavel.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.ImageHolder;

/**
 * Loads the brand picture (the header photo) and shows it. The photo's count ends at 2 on success
 * and at 0 on failure, so the next visit tries again.
 */
final class FactoryListImageTask extends AsyncTask<String, Void, Bitmap> {
	final FactoryListActivity activity;

	FactoryListImageTask(FactoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Bitmap doInBackground(String... urls) {
		return new ImageItem(urls[0], 0, 0).load();
	}

	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		// After onDestroy the photos are gone and the picture is not needed.
		if (activity.photos == null) {
			AppUtils.recycleBitmap(bitmap);
			return;
		}
		ImageHolder photo = activity.photos[0];
		if (bitmap == null) {
			photo.count = 0;
			return;
		}
		photo.image = bitmap;
		photo.count = 2;
		activity.photoViews[0].setImageBitmap(bitmap);
	}
}
