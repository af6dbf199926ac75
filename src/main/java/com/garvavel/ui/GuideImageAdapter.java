/*
 * Supplies guide pages to a Gallery from SettingUserGuideActivity.pageBitmaps, using only three
 * ImageViews chosen by position modulo 3. Page bitmaps are decoded from pageImageIds on demand
 * whenever one is missing or recycled, so a freed page is rebuilt when it is shown again.
 */
package com.garvavel.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.mq.common.AppUtils;

final class GuideImageAdapter extends BaseAdapter {
	final SettingUserGuideActivity activity;

	// 只有3个图片实体
	ImageView images[] = null;
	Context context = null;

	public GuideImageAdapter(SettingUserGuideActivity activity, Context c) {
		super();
		this.activity = activity;
		this.images = new ImageView[3];
		this.context = c;
	}

	public final void clearImages() {
		images = null;
	}

	public final int getCount() {
		return this.activity.pageBitmaps != null ? this.activity.pageBitmaps.length
				: 0;
	}

	/**
	 * Returns the shared view of the page's slot, which is null until getView has created it;
	 * pageBitmaps must not be null here.
	 */
	public final Object getItem(int position) {
		Object obj = null;
		if (position < this.activity.pageBitmaps.length) {
			obj = this.images[position % 3];
		}
		return obj;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = null;
		if (position < this.activity.pageBitmaps.length) {
			// 循环复用3个视图，未创建时新建
			int newPos = position % 3;
			if (images[newPos] == null) {
				image = new ImageView(this.context);
				image.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				images[newPos] = image;
			}

			// 设置当前可见图片
			image = images[newPos];
			if (image != null) {
				String item = "是否已经清除加载图："
						+ AppUtils.recycleViewBitmap(image, null) + "newPos:"
						+ newPos;
				AppUtils.doNothing();
			}

			if (this.activity.pageBitmaps[position] == null
					|| this.activity.pageBitmaps[position].isRecycled()) {
				this.activity.pageBitmaps[position] = AppUtils.decodeRawResource(
						this.context, SettingUserGuideActivity.pageImageIds[position]);

				String item = "重新加载图：" + position;
				AppUtils.doNothing();
			}

			image.setTag(position);
			image.setImageBitmap(this.activity.pageBitmaps[position]);
			image = images[newPos];
		}
		// Positions at or past the bitmap count return null.
		return image;
	}

}
