/*
 * Pages through the annotations of one group of a BookGroup using three page views inflated in the
 * constructor and rotated by position % 3. instantiateItem detaches the pooled view if attached
 * and resets it to the placeholder and a loading status. It then either queues a request on a
 * BitmapLoaderThread for an image not yet cached, or starts one ImageDetailLoadTask for a cached
 * one, tracked by the annotation's type field. The loader reports through an ImageDetailHandler,
 * and a static sharedBitmap is held and recycled by release.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvavel.ui.R;
import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.Annotated;
import com.mq.model.Annotation;
import com.mq.model.BookGroup;

import java.util.ArrayList;

public class ImageDetailAdapter extends PagerAdapter {
	static Bitmap sharedBitmap = null;
	private ArrayList items;
	ArrayList pageViews;
	private Bitmap placeholder;
	ArrayList progressBars;

	ImageSlot[] holders;
	TextView statusTexts[];
	private BitmapLoaderThread loader;
	ViewPager viewPager;
	Handler handler;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Takes the items of the group at currentGroup and sets each annotation's type to 0, so each
	 * cached image is loaded once per adapter.
	 */
	public ImageDetailAdapter(Context context, ViewPager viewPager, BookGroup bookGroup, Bitmap placeholder, int currentGroup) {
		items = null;
		pageViews = new ArrayList();
		progressBars = new ArrayList();
		holders = new ImageSlot[3];
		statusTexts = new TextView[3];
		loader = null;
		handler = new ImageDetailHandler(this);

		this.context = context;
		this.viewPager = viewPager;
		inflater = LayoutInflater.from(context);
		Annotated annotated = (Annotated)bookGroup.items.get(currentGroup);
		items = annotated.items;
		for(int i = 0;i<items.size();i++){
			Annotation annotation = (Annotation)items.get(i);
			annotation.type = 0;
		}

		this.placeholder = placeholder;
		String message = "Dev_placeholderBitmap:"+placeholder.toString();
		AppUtils.doNothing();


		for (int i = 0; i < 3; i++) {
			View view = inflater.inflate(R.layout.image_slot, null);
			ImageSlot slot = new ImageSlot();
			slot.imageView = (ImageView)view.findViewById(R.id.imageView);

			slot.setBitmap(this.placeholder);
			view.setTag(slot);

			ProgressBar bar = (ProgressBar)view.findViewById(R.id.progressBar);
			progressBars.add(bar);

			TextView statusText = (TextView)view.findViewById(R.id.textStatus);
			statusTexts[i] = statusText;

			holders[i] = slot;

			pageViews.add(view);

		}
	}

	public static Bitmap getSharedBitmap() {
		return sharedBitmap;
	}

	/**
	 * Fits target inside the container's measured size while keeping its aspect ratio: the side
	 * that fills first is matched and the other is scaled. Example: an 800x400 bitmap in a 400x600
	 * container has ratio 2.0 against about 0.67, so the width stays 400 and the height becomes
	 * 400 * 400 / 800 = 200. The container must already be measured, since a zero measured size
	 * gives zero dimensions. Returns null when either argument is null.
	 */
	public static Bitmap scaleToView(Bitmap target, View container) {
		if (target != null && container != null) {
			int maxWidth = container.getMeasuredWidth();
			int maxHeight = container.getMeasuredHeight();
			int targetWidth = target.getWidth();
			int targetHeight = target.getHeight();

			float bitmapRatio = (float)targetWidth / (float)targetHeight;
			float containerRatio = (float)maxWidth / (float)maxHeight;
			if (bitmapRatio >= containerRatio) {
				maxHeight = targetHeight * maxWidth / targetWidth;
			} else {
				maxWidth = targetWidth * maxHeight / targetHeight;
			}
			return Bitmap.createScaledBitmap(target, maxWidth, maxHeight, true);
		} else {
			return null;
		}
	}

	public static void setSharedBitmap(Bitmap target) {
		sharedBitmap = target;
	}

	public final View getPageView(int position) {
		return (View)pageViews.get(position % 3);
	}

	/**
	 * Empties the loader's queue, clears each slot's bitmap, drops the views, and recycles the
	 * static sharedBitmap, which is shared by every instance.
	 */
	public final void release() {
		handler = null;

		if (loader != null) {
			loader.clearQueue();
			loader = null;
		}

		pageViews.clear();
		pageViews = null;

		progressBars.clear();
		progressBars = null;


		for (int i = 0; i < holders.length; i++) {
			if (holders[i] != null) {
				ImageSlot temp = holders[i];
				temp.setBitmap(null);
				temp.imageView = null;
				temp.label = null;
			}
			holders[i] = null;
			statusTexts[i] = null;
		}
		holders = null;
		statusTexts = null;

		AppUtils.recycleBitmap(sharedBitmap);
		sharedBitmap = null;

	}

	/**
	 * Nothing is removed here; instantiateItem detaches a pooled view itself before attaching it
	 * for its new position.
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	public int getCount(){
		return items.size();
	}

	public Object instantiateItem(ViewGroup container, int position){

		View pageView = (View)pageViews.get(position % 3);
		// The pooled view may still be attached for the page three positions away; removing it
		// keeps the addView at the end from hitting a view that already has a parent.
		if (((ViewPager)container).indexOfChild(pageView) >= 0) {
			((ViewPager)container).removeView(pageView);
		}

		String message = "Dev_position:"+position;
		AppUtils.doNothing();

		ImageSlot slot;
		slot = (ImageSlot)((View)pageViews.get(position % 3)).getTag();
		slot.setBitmap(placeholder);
		statusTexts[position % 3].setText(R.string.status_loading);
		slot.id = ((Annotation)items.get(position)).id;
		slot.index = position;




		if (!ImageItem.isCached(((Annotation)items.get(position)).title)){
			if(GarvaVelManager.mayLoadImages()){
				ImageLoadRequest request = new ImageLoadRequest((int)slot.id, slot, ((Annotation)items.get(position)).title);
				// A Java Thread can be started only once, so a finished loader is replaced before
				// the request is queued.
				if (loader == null) {
					loader = new BitmapLoaderThread(handler);
				} else if (!loader.isAlive()) {
					loader = new BitmapLoaderThread(handler);
				}

				loader.addRequest(request);
				if (!loader.isAlive()) {
					loader.start();
				}

				// The request for the page the pager currently shows is moved ahead, so the
				// visible image loads first.
				int current = ((ViewPager)container).getCurrentItem();
				if (loader != null && loader.isAlive()) {
					ImageSlot currentSlot = (ImageSlot)((View)pageViews.get(current % 3)).getTag();
					loader.prioritizeRequest((int)currentSlot.id);
				}
			}else{
				statusTexts[position % 3].setText(null);
			}
		} else if(((Annotation)items.get(position)).type != 1){
			ImageLoadRequest request = new ImageLoadRequest((int)slot.id, slot, ((Annotation)items.get(position)).title);
			ImageDetailLoadTask task = new ImageDetailLoadTask(this, request, (Annotation)items.get(position));
			task.execute(new String[] { ((Annotation)items.get(position)).title });
			((Annotation)items.get(position)).type = 1;
		}

		// The spinner shows only on the page whose id the loader is working on right now.
		if (loader != null) {
			if (slot.id == loader.getCurrentId()) {
				statusTexts[position % 3].setText(null);
				((ProgressBar)progressBars.get(position % 3)).setVisibility(View.VISIBLE);
			} else {
				((ProgressBar)progressBars.get(position % 3)).setVisibility(View.INVISIBLE);
			}
		}
		container.addView(pageView);
		return (pageView);

	}

	public boolean isViewFromObject(View view, Object obj){
		return view == obj;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
