/*
 * Removes dialog 1 from SettingActivity, the same dialog BackKeyDialogListener removes when the
 * back key is released.
 */
package com.garvavel.ui;

import android.view.View;

/**
 * 关闭对话框
 * 
 * 
 */
final class SettingDialogCloseListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingDialogCloseListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(1);
	}
}
