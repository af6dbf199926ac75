/*
 * Holds the child views of one bookmark row so BookmarkAdapter can keep them in the row's tag.
 */
package com.mq.garvavel.reader;

import android.widget.ImageView;
import android.widget.TextView;

final class BookmarkViewHolder {
	final BookmarkAdapter adapter;
	public TextView		titleView = null;
	public TextView		dateView = null;
	public TextView		percentView = null;
	public ImageView	markView = null;
	
	BookmarkViewHolder(BookmarkAdapter bookmarkAdapter) {
		adapter = bookmarkAdapter;
	}

}
