/*
 * Positive button of the bookmark delete dialog: it removes the entry the adapter marked as
 * selected, refreshes the list and hands the removed bookmark to ReaderManager.sendRequest.
 */
package com.mq.garvavel.reader;

import android.content.DialogInterface;
import com.garvavel.manager.ReaderManager;
import com.mq.model.Bookmark;

final class BookmarkDeleteListener implements DialogInterface.OnClickListener {
	final BookChapterListActivtiy activity;
	
	BookmarkDeleteListener(BookChapterListActivtiy bookChapterListActivtiy) {
		activity = bookChapterListActivtiy;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int index = activity.bookmarkAdapter.getSelectedIndex();
		// An index outside the current list, for example after the list shrank, skips the removal
		// but still closes the dialog.
		if((index >= 0) && (index < activity.bookmarkList.items.size()))
		{
			Bookmark bookmark = (Bookmark) activity.bookmarkList.items.remove(index);
			activity.bookmarkAdapter.notifyDataSetChanged();
			ReaderManager.sendRequest(bookmark);
		}
		// Dialog 20 is removed whether or not anything was deleted.
		activity.removeDialog(20);
	}

}
