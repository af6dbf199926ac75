/*
 * Confirms cache clearing: closes dialog 6, shows a clearing message, and starts a
 * ClearCacheThread unless updateChecking says one is already running.
 */
package com.garvavel.ui;

import android.view.View;
import android.widget.Toast;

/**
 * 清除缓存确认
 * 
 * 
 */
final class ClearCacheClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ClearCacheClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(6);
		Toast.makeText(activity.getBaseContext(), R.string.cache_clearing_text,
				Toast.LENGTH_SHORT).show();
		activity.cacheSizeText.setText(R.string.cache_clearing_text);
		// updateChecking is set before start and reset by the thread, so repeated taps while
		// deleting start no second thread.
		if (!activity.updateChecking) {
			// 线程不能重用，每次新建
			activity.updateChecking = true;
			activity.workerThread = new ClearCacheThread(this);
			activity.workerThread.start();
		}
	}
}
