/*
 * Removes dialog 16 from SettingAccountManageActivity, the same dialog LogoutClickListener removes
 * before logging an account out.
 */
package com.garvavel.ui;

import android.view.View;

/**
 * 关闭对话框
 * 
 * 
 */
final class DismissDialogClickListener implements View.OnClickListener {
	final SettingAccountManageActivity activity;

	DismissDialogClickListener(SettingAccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(16);
	}
}
