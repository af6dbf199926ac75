/*
 * Loads an avatar bitmap off the main thread through ImageItem and, back on the main thread, makes
 * it the SettingSyncActivity's default avatar and the current profile's picture.
 */
package com.garvavel.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;

final class AvatarLoadTask extends AsyncTask {
	final SettingSyncActivity activity;

	AvatarLoadTask(SettingSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String[] args = (String[]) params;
		// Needs at least two strings; fewer yields null, which onPostExecute ignores.
		if (args.length > 1) {
			ImageItem item = new ImageItem(args[0], args[1]);
			return item.load();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bm = (Bitmap) result;
		super.onPostExecute(result);
		if (bm != null) {
			AppUtils.recycleBitmap(activity.defaultAvatar);
			activity.defaultAvatar = bm;

			if (activity.mAvatarView != null) {
				activity.mAvatarView.setImageBitmap(bm);
				// 更新当前用户资料中的头像
				activity.mUserProfile.avatarBitmap = bm;
			} else {
				// With no avatar view, the freshly loaded bitmap, now held in defaultAvatar, is
				// recycled and dropped.
				AppUtils.recycleBitmap(activity.defaultAvatar);
				activity.defaultAvatar = null;
			}
		}
	}
}
