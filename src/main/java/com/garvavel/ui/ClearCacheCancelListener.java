/*
 * Closes the clear-cache confirmation by removing dialog 6 from SettingActivity, the same id
 * ClearCacheClickListener removes.
 */
package com.garvavel.ui;

import android.view.View;

/**
 * 关闭清除缓存对话框
 * 
 * 
 */
final class ClearCacheCancelListener implements View.OnClickListener {
	final SettingActivity activity;

	ClearCacheCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(6);
	}
}
