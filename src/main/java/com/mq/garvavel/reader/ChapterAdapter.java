/*
 * An adapter that shows a list of PageItem chapters as numbered rows and highlights the row at
 * selectedIndex. The list starts out null, so the view is empty until setChapters supplies one.
 * Row views are reused through ChapterViewHolder, stored as the row's tag.
 */
package com.mq.garvavel.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mq.model.PageItem;

import java.util.ArrayList;

final class ChapterAdapter extends BaseAdapter {
	final BookChapterListActivtiy activity;
	private ArrayList  chapters = null;
	private LayoutInflater inflater;
	private StringBuilder textBuilder = null;	
	private int selectedIndex = 0;

	public ChapterAdapter(BookChapterListActivtiy res, Context context) {
		activity = res;
		inflater = LayoutInflater.from(context);
		chapters = null;
		textBuilder = new StringBuilder(60);		
	}

	public final void clear() {
		chapters = null;
		inflater = null;
	}
	
	/**
	 * Sets the row to highlight, but does not notify the list view, so the change appears only on
	 * the next redraw.
	 */
	public final void setSelectedIndex(int index) {
		selectedIndex = index;				
	}
	
	public final void setChapters(ArrayList src) {
		chapters = src;
		// Notifying makes the list view ask for rows again from the new list.
		notifyDataSetChanged();
	}
	
	public final int getCount() {
		return (chapters != null) ? chapters.size() : 0;
	}

	public final Object getItem(int position) {
		return (position < getCount()) ? (PageItem) chapters.get(position) : null;
	}

	public final long getItemId(int position) {		
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		PageItem page = (PageItem) chapters.get(position);
		ChapterViewHolder holder = null;
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_chapter, null);
		}
		else
		{
			holder = (ChapterViewHolder) convertView.getTag();
		}
		// The lookups below run even for a reused holder, so each row's child views are always
		// freshly bound.
		if(holder == null)
		{
			holder = new ChapterViewHolder(this);
		}
		holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.chapter_layout);
		holder.titleView = (TextView) convertView.findViewById(R.id.chapter_title);
		convertView.setTag(holder);
		
		if((convertView != null) && (position < getCount())) {			
			textBuilder.delete(0, textBuilder.length());
			// For example, position 4 with title "Intro" is shown as "5. Intro".
			textBuilder.append(position + 1); textBuilder.append(". "); textBuilder.append(page.title);
			holder.titleView.setText(textBuilder.toString());
			if(position == selectedIndex) {
				holder.itemLayout.setBackgroundResource(R.drawable.bg_chapter_selected);
			} else {
				// Non-selected rows are reset explicitly, since a recycled row may still carry the
				// highlighted background.
				holder.itemLayout.setBackgroundResource(android.R.color.white);
			}
		}
		return convertView;
	}
	
}
