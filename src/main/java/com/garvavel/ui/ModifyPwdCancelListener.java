/*
 * Removes dialog 5 from SettingModifyPwdActivity; ModifyPwdConfirmListener removes the same dialog
 * before its logout step.
 */
package com.garvavel.ui;

import android.view.View;

/**
 * 关闭对话框
 * 
 * 
 */
final class ModifyPwdCancelListener implements View.OnClickListener {
	final SettingModifyPwdActivity activity;

	ModifyPwdCancelListener(SettingModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(5);
	}
}
