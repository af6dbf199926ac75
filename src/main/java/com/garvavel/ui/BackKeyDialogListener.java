/*
 * Dialog key listener for SettingActivity that consumes only the release of the back key, removing
 * dialog 1; every other key event, including the back key press, returns false.
 */
package com.garvavel.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回退出时监听Dialog事件
 * 
 * 
 */
final class BackKeyDialogListener implements DialogInterface.OnKeyListener {
	final SettingActivity activity;

	BackKeyDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// 消除事件，防止向上传播
		boolean cancel = false;
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			cancel = true;
			activity.removeDialog(1);
		}
		return cancel;
	}
}
