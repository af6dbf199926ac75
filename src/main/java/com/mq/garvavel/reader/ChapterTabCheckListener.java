/*
 * Switches the chapter list screen between its chapter, loading and bookmark views when a
 * different tab is chosen. The chapter tab shows the loading view instead of the list until the
 * activity's chapterList has been set.
 */
package com.mq.garvavel.reader;

import android.view.View;
import android.widget.RadioGroup;

final class ChapterTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final BookChapterListActivtiy activity;
	
	ChapterTabCheckListener(BookChapterListActivtiy bookChapterListActivtiy) {
		activity = bookChapterListActivtiy;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if(R.id.menu_chapter_list == checkedId) {
			activity.bookmarkListView.setVisibility(View.GONE);
			if(null == activity.chapterList)
			{
				activity.loadingView.setVisibility(View.VISIBLE);
				activity.chapterListView.setVisibility(View.GONE);
			}
			else
			{
				activity.chapterListView.setVisibility(View.VISIBLE);
				activity.loadingView.setVisibility(View.GONE);
			}
		} else {
			activity.chapterListView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
			activity.bookmarkListView.setVisibility(View.VISIBLE);
		}
	}

}
