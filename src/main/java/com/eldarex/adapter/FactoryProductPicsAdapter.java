/*
 * Shows a list of ImageHolder pictures in a ViewPager using four ImageViews created on first use
 * and reused by position % 4, with one placeholder bitmap decoded in the constructor. Each view
 * shows its item's image, or the placeholder while a PicsLoadTask fetches from item.title.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.garvavel.ui.R;
import com.mq.common.AppUtils;
import com.mq.model.ImageHolder;

import java.util.ArrayList;

public class FactoryProductPicsAdapter extends PagerAdapter {
	private Bitmap placeholder;
	private Context context;
	private ArrayList items;
	private ArrayList imageViews;

	public FactoryProductPicsAdapter(Context context, ArrayList items) {
		placeholder = null;
		imageViews = new ArrayList();
		this.context = null;
		this.context = context;
		this.items = items;

		placeholder = AppUtils.decodeRawResource(this.context, R.drawable.timeline_icon_default);
	}

	/**
	 * Recycles the placeholder that any pooled view may still display, so it belongs after the
	 * pager is done with the adapter.
	 */
	public final void release() {
		items = null;

		AppUtils.recycleBitmap(placeholder);
		placeholder = null;

		if (imageViews != null) {
			imageViews.clear();
		}
		imageViews = null;
	}

	/**
	 * Only detaches the view; it stays in the pool for a later position.
	 */
	public void destroyItem(View container, int position, Object object){
		((ViewPager)container).removeView((View)object);
	}

	public int getCount(){
		if(items != null){
			return items.size();
		} else{
			return 0;
		}
	}

	public Object instantiateItem(View container, int position){
		ImageView button;
		int counter = position % 4;
		if(imageViews.size() == 0){
			for (int i = 0; i < 4; i ++) {
				button = new ImageView(context);
				imageViews.add(button);
			}
		}
		button = (ImageView)imageViews.get(counter);
		if (((ViewPager)container).indexOfChild(button) < 0) {
			((ViewPager)container).addView(button, null);
		}

		ImageHolder item = (ImageHolder)items.get(position);
		// The tag holds the position the view last showed, so AppUtils.recycleViewBitmap runs only
		// when the view moves to a different page.
		Object n = (Integer)button.getTag();
		if (n != null && ((Integer)n).intValue() != position) {
			AppUtils.recycleViewBitmap(button, placeholder);
		}
		button.setTag(Integer.valueOf(position));

		if (item != null) {
			if (item.image == null || item.image.isRecycled()) {
				button.setImageBitmap(placeholder);
				// Setting count to 1 marks a load in progress, so revisiting the page before the
				// task ends starts no second one.
				if (!AppUtils.isBlank(item.title) && item.count.intValue() != 1) {
					item.count = Integer.valueOf(1);
					PicsLoadTask task = new PicsLoadTask(this, button, item, position);
					task.execute(new String[] { item.title });
				}
			} else
				button.setImageBitmap(item.image);
		}
		return button;


	}

	public boolean isViewFromObject(View view, Object obj){
		return view == (View)obj;
	}


}
