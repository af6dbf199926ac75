/*
 * Handles a tap on a chapter row by returning that chapter's id and title to the activity, with
 * offset 0 so reading starts at the chapter's beginning.
 */
package com.mq.garvavel.reader;

import android.view.View;
import android.widget.AdapterView;
import com.mq.model.PageItem;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener {
	final BookChapterListActivtiy activity;
	
	ChapterItemClickListener(BookChapterListActivtiy bookChapterListActivtiy) {
		activity = bookChapterListActivtiy;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps before the chapter list is loaded, or past its end, are ignored.
		if((null != activity.chapterList) && (position < activity.chapterList.chapters.size()))
		{
			PageItem pageItem = (PageItem) activity.chapterList.chapters.get(position);
			activity.returnChapter(pageItem.id, 0, pageItem.title);
		}
	}

}
