/*
 * Holds the row layout and title view of one chapter row so ChapterAdapter can keep them in the
 * row's tag.
 */
package com.mq.garvavel.reader;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ChapterViewHolder {
	final ChapterAdapter adapter;
	public LinearLayout	itemLayout = null;
	public TextView		titleView = null;
	
	ChapterViewHolder(ChapterAdapter chapterAdapter) {
		adapter = chapterAdapter;
	}

}
