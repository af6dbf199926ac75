/*
 * Shows the titles of a list of SeriesGroup entries, one per row. Holders are pooled up to
 * maxHolders and handed out by position, in the same scheme as CommentListAdapter. Each getView
 * rebinds the pooled holder to the row's views. The constructor decodes a per-instance placeholder
 * bitmap, which recycle frees.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mq.common.AppUtils;
import com.garvavel.ui.R;
import com.mq.model.SeriesGroup;

import java.util.ArrayList;

public final class ThumbnailAdapter extends BaseAdapter {
	private ArrayList items = null;
	private ArrayList holders = null;
	private LayoutInflater inflater;
	Bitmap placeholderBitmap = null;
	int selectedPosition = -1;
	private int maxHolders = 10;
	private boolean loadImages = true;
	private int loadedCount = 0;
	private Context context;
	
	public ThumbnailAdapter(Context context, ArrayList items){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.holders = new ArrayList();
		this.placeholderBitmap = AppUtils.decodeRawResource(context, 2130837702);
	}
	
	/**
	 * After this getCount returns 0. recycle must run only once, since holders becomes null.
	 */
	public final void recycle(){
		items = null;
		AppUtils.recycleBitmap(placeholderBitmap);
		placeholderBitmap = null;
		holders.clear();
		holders = null;
		inflater = null;
	}
	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		return position < getCount() ? (SeriesGroup)items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SeriesGroup group = (SeriesGroup)items.get(position);
		View v;
		if (convertView == null)
			v = inflater.inflate(2130903077, null);
		else
			v = convertView;
		convertView = v;
		Object holder = convertView.getTag();
		int numHolders = this.holders.size();
		ThumbnailHolder tag = null;
		// Holders are pooled up to maxHolders; past that, existing ones are reused in turn
		if (position < numHolders) {
			tag = (ThumbnailHolder) holders.get(position);
		}
		else{
			if(maxHolders > 0){
				if(numHolders < maxHolders){
					tag = new ThumbnailHolder(this);
					this.holders.add(tag);
				}else{
					// Once the pool is full, positions wrap. With 10 holders, position 14 uses
					// holder 4, and position is 4 from here on.
					position = position % numHolders;
					tag = (ThumbnailHolder) holders.get(position);
				}
			}else{
				tag = new ThumbnailHolder(this);
				this.holders.add(tag);
			}
		}
		// The views are looked up again because a pooled holder may have pointed at another row.
		tag.thumbnail = (ImageView)v.findViewById(R.id.item_thumbnail);
		tag.title = (TextView)v.findViewById(R.id.item_title);
		convertView.setTag(tag);
		// The title comes from the group read at the original position, before any wrapping.
		if (convertView != null && position < getCount()) {
			tag.title.setText(group.title);
		}
		return convertView;
	}
}
