/*
 * An adapter that feeds a list of Bookmark objects to a list view, one row per bookmark. getView
 * reuses recycled rows, keeps each row's child views in a BookmarkViewHolder stored as the row's
 * tag, and fills them from the bookmark. It also gives each row's mark icon a
 * BookmarkClickListener. That listener writes selectedIndex and posts to handler, and
 * BookmarkDeleteListener later reads selectedIndex to know which entry to remove.
 */
package com.mq.garvavel.reader;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.mq.model.Bookmark;

import java.util.ArrayList;

final class BookmarkAdapter extends BaseAdapter {
	final BookChapterListActivtiy activity;
	private ArrayList  bookmarks = null;
	private LayoutInflater inflater;
	private StringBuilder textBuilder = null;	
	/**
	 * Index of the last row whose mark icon was clicked; BookmarkClickListener writes it directly.
	 */
	int selectedIndex = 0;
	Handler handler = null;

	public BookmarkAdapter(BookChapterListActivtiy res, Context context, ArrayList src, Handler handler) {
		activity = res;
		inflater = LayoutInflater.from(context);
		bookmarks = src;
		textBuilder = new StringBuilder(60);		
		this.handler = handler;
	}

	/**
	 * Drops the list, inflater and handler, so getCount then returns 0 and later clicks post no
	 * messages.
	 */
	public final void clear() {
		bookmarks = null;
		inflater = null;
		handler = null;
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;				
	}
	
	public final int getCount() {
		return (bookmarks != null) ? bookmarks.size() : 0;
	}

	public final Object getItem(int position) {
		return (position < getCount()) ? (Bookmark) bookmarks.get(position) : null;
	}

	/**
	 * Every row reports id 0; callers locate bookmarks by position, not by id.
	 */
	public final long getItemId(int position) {		
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		Bookmark bookmark = (Bookmark) bookmarks.get(position);
		BookmarkViewHolder holder = null;
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_bookmark, null);
		}
		else
		{
			holder = (BookmarkViewHolder) convertView.getTag();
		}
		// A fresh row, or a recycled one without a holder tag, gets a new holder; the view lookups
		// below run again either way.
		if(holder == null)
		{
			holder = new BookmarkViewHolder(this);
		}
		holder.titleView = (TextView) convertView.findViewById(R.id.chapter_title);
		holder.dateView = (TextView) convertView.findViewById(R.id.bookmark_date);
		holder.percentView = (TextView) convertView.findViewById(R.id.bookmark_percent);
		holder.markView = (ImageView) convertView.findViewById(R.id.bookmark_mark);
		convertView.setTag(holder);
		
		if((convertView != null) && (position < getCount())) {			
			// The shared builder is emptied for each row, so position 0 with title "Intro" yields
			// "1. Intro".
			textBuilder.delete(0, textBuilder.length());
			textBuilder.append(position + 1); textBuilder.append(". "); textBuilder.append(bookmark.title);
			holder.titleView.setText(textBuilder.toString());
			// The url field is shown in the date column; BookmarkTouchListener stores a formatted
			// timestamp there.
			holder.dateView.setText(bookmark.url);
			holder.percentView.setText(new StringBuilder().append(bookmark.startPos).append("%").toString());
			// A new listener per call binds the icon to this row's current position, because
			// recycled rows move between positions.
			holder.markView.setOnClickListener(new BookmarkClickListener(this, position));
		}
		return convertView;
	}
	
}
