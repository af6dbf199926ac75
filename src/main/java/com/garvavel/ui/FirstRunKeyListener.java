package com.garvavel.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Dialog 8 waits for the server: the back key is swallowed so it can't close it. */
final class FirstRunKeyListener implements DialogInterface.OnKeyListener {
	final FirstRunActivity activity;

	FirstRunKeyListener(FirstRunActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
