/*
 * Sums the sizes of the image and cache directories on a background thread, formats the total with
 * a unit, and shows it in SettingActivity's cache size text.
 */
package com.garvavel.ui;

import android.os.AsyncTask;

import com.mq.common.AppUtils;
import com.mq.common.FileUtils;

import java.text.DecimalFormat;

final class CacheSizeTask extends AsyncTask {
	final SettingActivity activity;

	CacheSizeTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		long size = FileUtils.getFolderSize(AppUtils.imageDir);
		size += FileUtils.getFolderSize(AppUtils.cacheDir);

		String text = null;

		// 按大小选择显示单位
		DecimalFormat df = new DecimalFormat("#.00");
		// Each band divides by its unit and keeps two decimals, e.g. 1536 bytes gives 1.50KB and
		// 2621440 gives 2.50MB; a zero size is written as 0B without decimals.
		if (size == 0) {
			text = "0B";
		} else if (size < 1024) {
			text = df.format((double) size) + "B";
		} else if (size < 1024 * 1024) {
			text = df.format((double) size / 1024) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			text = df.format((double) size / (1024 * 1024)) + "MB";
		} else {
			text = df.format((double) size / (1024 * 1024 * 1024)) + "GB";
		}

		return text;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String value = (String) result;
		super.onPostExecute(value);

		if (value != null && activity.cacheSizeText != null) {
			activity.cacheSizeText.setText(activity
					.getString(R.string.cache_size_text) + value);
		}
	}
}
