/*
 * Handler bound to the search activity; it reads a message's id only while the activity's static
 * handler is set, and every id currently falls to the default branch.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;

final class SearchHandler extends Handler {
	final BookStoreSearchActivtiy activity;

	SearchHandler(BookStoreSearchActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (BookStoreSearchActivtiy.handler != null) {
			int msgId = msg.what;
			switch (msgId) {

			default:
				break;
			}
		}
	}
}
