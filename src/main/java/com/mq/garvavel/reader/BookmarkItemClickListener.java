/*
 * Handles a tap on a bookmark row by sending the reader back to the bookmarked chapter and byte
 * offset.
 */
package com.mq.garvavel.reader;

import android.view.View;
import android.widget.AdapterView;
import com.mq.model.Bookmark;

final class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
	final BookChapterListActivtiy activity;
	
	BookmarkItemClickListener(BookChapterListActivtiy bookChapterListActivtiy) {
		activity = bookChapterListActivtiy;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if((null != activity.bookmarkList) && (position < activity.bookmarkList.items.size()))
		{
			Bookmark bookmark = (Bookmark) activity.bookmarkList.items.get(position);
			// bookmark.position holds the chapter id and endPos the byte offset, as
			// BookmarkTouchListener fills them.
			activity.returnChapter(bookmark.position, bookmark.endPos, bookmark.title);
		}
	}

}
