/*
 * Writes the first given bitmap to a fixed PNG under AppUtils.picturesDir on a background thread,
 * then passes that path to SettingSyncActivity.sendCommand.
 */
package com.garvavel.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;

final class AvatarSaveTask extends AsyncTask {
	final SettingSyncActivity activity;

	AvatarSaveTask(SettingSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Bitmap[] images = (Bitmap[]) params;
		// An empty array saves and sends nothing; the save runs first so the file exists when its
		// path is sent.
		if (images.length > 0) {
			// 保存获取的头像图片
			ImageItem.saveBitmap(images[0], AppUtils.picturesDir
					+ "head_image_default.png");
			// 发送请求
			activity.sendCommand(AppUtils.picturesDir
					+ "head_image_default.png");
		}
		return null;
	}
}
