/*
 * Handler bound to a bookshelf activity; it reads a message's id only while the activity's static
 * handler is set, and every id currently falls to the default branch.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;

final class BookshelfHandler extends Handler {
	final BookshelfActivity activity;

	BookshelfHandler(BookshelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (BookshelfActivity.handler != null) {
			int msgId = msg.what;
			switch (msgId) {

			default:
				break;
			}
		}
	}
}
