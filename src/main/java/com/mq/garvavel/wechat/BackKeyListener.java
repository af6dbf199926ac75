/*
 * Finishes the share activity when the back key is released while its chooser dialog is open, and
 * returns false for the back key-down and for every other key.
 */
package com.mq.garvavel.wechat;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final WXEntryActivity activity;

	BackKeyListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				this.activity.finish();
				consumed = true;
			}
		}
		return consumed;
	}
}
