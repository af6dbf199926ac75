package com.garvavel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The magazine list's page indicator: three dots with the current one lit, hidden while the list is
 * being rebuilt.
 */
public class MagazinePageIndicator extends LinearLayout {

	public MagazinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 3; i++) {
			ImageView dot = new ImageView(context);
			dot.setPadding(4, 0, 4, 0);
			addView(dot);
		}
		setCurrentPage(0);
	}

	public void setCurrentPage(int page) {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == page ? R.drawable.factory_list_gallery_dot_selected
					: R.drawable.factory_list_gallery_dot_normal);
		}
	}

	public void setReady(boolean ready) {
		setVisibility(ready ? VISIBLE : INVISIBLE);
	}
}
