/*
 * Loads a bitmap in the background from the two strings passed to execute. On the UI thread it
 * then installs the bitmap as the activity's avatar and also stores it on the given UserInfo.
 */
package com.garvavel.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mq.model.UserInfo;
import com.mq.common.AppUtils;
import com.mq.common.ImageItem;

final class CoverBitmapLoadTask extends AsyncTask<String, Object, Object> {

	final MainModuleActivity activity;
	private final UserInfo target;

	CoverBitmapLoadTask(MainModuleActivity activity, UserInfo user) {
		this.activity = activity;
		target = user;
	}

	@Override
	protected final Object doInBackground(String... values) {
		ImageItem image = null;
		// With fewer than two arguments the task returns null, and onPostExecute ignores a null
		// result.
		if (values.length > 1) {
			image = new ImageItem(values[0], values[1]);
			return image.load();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object object) {
		Bitmap bitmap = (Bitmap) object;
		super.onPostExecute(bitmap);
		if (bitmap != null) {
			// The previous avatar bitmap is recycled before it is replaced. If the avatar view is
			// gone, the new bitmap is recycled at once instead.
			if (activity.avatarView != null) {
				AppUtils.recycleBitmap(activity.avatarBitmap);
				activity.avatarBitmap = bitmap;
				activity.avatarView.setImageBitmap(bitmap);
				target.avatarBitmap = bitmap;
			} else {
				AppUtils.recycleBitmap(bitmap);
			}
		}
	}

}
