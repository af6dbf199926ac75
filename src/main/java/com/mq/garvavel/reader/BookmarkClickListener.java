/*
 * Handles a click on a bookmark row's mark icon: it reports the row position to the adapter's
 * handler and records that row as the selected one.
 */
package com.mq.garvavel.reader;

import android.os.Message;
import android.view.View;

final class BookmarkClickListener implements View.OnClickListener {
	final BookmarkAdapter adapter;
	int position = 0;
	
	public BookmarkClickListener(BookmarkAdapter bookmarkAdapter, int index) {
		adapter = bookmarkAdapter;
		position = index;
	}

	@Override
	public final void onClick(View view) {
		// The handler is absent after BookmarkAdapter.clear; the selection is still recorded.
		if(adapter.handler != null) {				
			Message message = new Message();
			message.what = 103;
			message.arg1 = position;
			adapter.handler.sendMessage(message);
		}
		adapter.selectedIndex = position;
	}

}
