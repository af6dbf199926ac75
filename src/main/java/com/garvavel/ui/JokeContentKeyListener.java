/*
 * Lets a Back key release close dialog 8 and show the joke screen's error view. Only that release
 * is consumed; other key events keep the dialog's default handling.
 */
package com.garvavel.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class JokeContentKeyListener implements DialogInterface.OnKeyListener {

	final JokeContentActivity activity;

	JokeContentKeyListener(JokeContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			activity.removeDialog(8);
			activity.showJokeContentErrorView();
			return true;
		}
		return false;
	}

}
