/*
 * Handles results posted to the joke content screen. Both codes change the dialog and views only
 * while a load is in progress; code 49 also steps to the next joke and always sets limited from
 * whether arg1 equals 1.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;

final class JokeContentHandler extends Handler {

	final JokeContentActivity activity;

	JokeContentHandler(JokeContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (activity.loading) {
					activity.removeDialog(8);
					activity.showJokeContentErrorView();
				}
				break;
			case 49:
				if (activity.loading) {
					activity.removeDialog(8);
					activity.position++;
					activity.showCurrentJoke();
					activity.showJokeContentErrorView();
				}
				activity.limited = (msg.arg1 == 1);
				break;
		}
	}
}
