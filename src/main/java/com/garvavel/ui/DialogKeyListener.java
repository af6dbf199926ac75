/*
 * Key listener for a main-module dialog. Releasing the back key (code 4) removes dialog 8 and
 * reports the key as handled. All other keys, and any key-down event, pass through unhandled.
 */
package com.garvavel.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
	final MainModuleActivity activity;

	DialogKeyListener(MainModuleActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case 4:
				activity.removeDialog(8);
				handled = true;
				break;
			}
		}
		return handled;
	}

}
