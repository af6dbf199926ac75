/*
 * Key listener for CommonActivity's dialogs that closes the dialog on back and swallows the search
 * key.
 */
package com.garvavel.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 *
 * 通用 Activity 按键监听
 *
 */
final class CommonKeyListener implements DialogInterface.OnKeyListener {
	final CommonActivity activity;

    /**
     *
     * 构造函数
     *
     */
	CommonKeyListener(CommonActivity commonactivity) {
		super();
		activity = commonactivity;
	}

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        // Back acts on key up, so the down event passes through unconsumed and the dialog closes
        // once per press; only the search key returns true.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
        } else if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            result = true;
        }
        return result;
    }
}
