/*
 * Binds the PageDetail items of a SeriesGroup to comment rows, each with subtitle, author and a
 * photo. Row holders are pooled up to maxHolders and handed out by position. Every inflated photo
 * view is kept in imageViews so clearImages can blank them all at once. When an item has no usable
 * bitmap, getView shows a per-instance placeholder, tags the photo with the item id and starts a
 * CommentImageLoadTask, which later finds the row through that tag and through holders.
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
import com.mq.model.PageDetail;
import com.mq.model.SeriesGroup;

import java.util.ArrayList;
import java.util.Iterator;

public final class CommentListAdapter extends BaseAdapter {
	/**
	 * Set to null by recycle. Pending load tasks check it and discard their bitmaps.
	 */
	SeriesGroup data = null;
	/**
	 * Scanned by CommentImageLoadTask to find the row still showing a comment.
	 */
	ArrayList holders = null;
	/**
	 * Photo views of all rows ever inflated, so clearImages can reach rows that are off screen.
	 */
	private ArrayList imageViews = null;
	private LayoutInflater inflater;
	Bitmap placeholderBitmap = null;
	int selectedPosition = -1;
	private int maxHolders = 10;
	private boolean loadImages = true;
	private int loadedCount = 0;
	private Context context;
	
	public CommentListAdapter(Context context, SeriesGroup data){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.holders = new ArrayList();
		this.imageViews = new ArrayList();
		this.placeholderBitmap = AppUtils.decodeRawResource(context, 2130837527);
	}
	
	/**
	 * After this getCount returns 0, so the list stops asking for rows.
	 */
	public final void recycle(){
		data = null;
		AppUtils.recycleBitmap(placeholderBitmap);
		placeholderBitmap = null;
		holders.clear();
		imageViews.clear();
		holders = null;
		imageViews = null;
		inflater = null;
	}
	/**
	 * Removes the bitmap from every tracked photo view, so no row keeps showing an item bitmap.
	 */
	public final void clearImages(){
		if (imageViews != null) {
            Iterator iterator = imageViews.iterator();
            while (iterator.hasNext()) {
                ((ImageView)iterator.next()).setImageBitmap(null);
            }
        }
	}
	/**
	 * Takes the feed's current items: the rows let go of their pictures, since items that left the
	 * feed are released next, and the following notifyDataSetChanged binds the rows again.
	 */
	public final void updateItems(){
		clearImages();
	}
	@Override
	public final int getCount() {
		return data != null ? data.items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return position < getCount() ? (PageDetail)data.items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PageDetail detail = (PageDetail)data.items.get(position);
		String s = "CommentListAdapter,getView,position="+position+",id="+detail.id;
		AppUtils.doNothing();
		View v;
		if (convertView == null){
			// Only newly inflated rows are recorded. Reused rows are already in the list.
			v = inflater.inflate(2130903073, null);
			ImageView image = (ImageView)v.findViewById(R.id.subscribe_picture);
			imageViews.add(image);
		}
		else
			v = convertView;
		convertView = v;
		Object holder = convertView.getTag();
		int numHolders = this.holders.size();
		CommentViewHolder tag = null;
		// Holders are pooled up to maxHolders; past that, existing ones are reused in turn
		if (position < numHolders) {
			tag = (CommentViewHolder) holders.get(position);
		}
		else{
			if(maxHolders > 0){
				if(numHolders < maxHolders){
					tag = new CommentViewHolder(this);
					this.holders.add(tag);
				}else{
					// Once the pool is full, positions wrap. With 10 holders, position 23 uses
					// holder 23 % 10 = 3, and position is 3 for the rest of the method.
					position = position % numHolders;
					tag = (CommentViewHolder) holders.get(position);
				}
			}else{
				tag = new CommentViewHolder(this);
				this.holders.add(tag);
			}
		}
		// The holder's fields are looked up again on every call, because the pooled holder may
		// last have pointed at another row's views.
		tag.photo = (ImageView)v.findViewById(R.id.subscribe_picture);
		tag.thumbnail = (ImageView)v.findViewById(R.id.subscribe_thumbnail);
		tag.titleView = (TextView)v.findViewById(R.id.subscribe_title);
		tag.contentView = (TextView)v.findViewById(R.id.subscribe_content);
		convertView.setTag(tag);
		if (convertView != null && position < getCount()) {
			tag.titleView.setText(detail.subtitle);
			tag.contentView.setText(detail.author);
			// A loaded image that has not been recycled is shown directly. Otherwise the
			// placeholder goes in. Either way the view is tagged with the detail id for the loader.
			if(detail.image != null && !detail.image.isRecycled()){
				tag.photo.setImageBitmap(detail.image);
				tag.photo.setTag(Long.valueOf((long)detail.id));
			}else{
				tag.photo.setImageBitmap(this.placeholderBitmap);
				tag.photo.setTag(Long.valueOf((long)detail.id));
				// A load starts only when images are enabled, the item has a non-blank URL in
				// extra, and status is 0. The task sets status to 1 at once.
				if(loadImages && !AppUtils.isBlank(detail.extra) && detail.status == 0){
					// The requested decode size is the photo's layout width and height.
					ViewGroup.LayoutParams params = tag.photo.getLayoutParams();
					CommentImageLoadTask loadTask = new CommentImageLoadTask(this, this.context, detail, params.width, params.height);
					loadTask.execute(new String[]{detail.extra});
				}
			}
		}
		return convertView;
	}
	
}
