package com.widget.slide;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ViewAnimator;

/**
 * Shows the adapter's views one page at a time; a horizontal swipe of a quarter of the width goes
 * to the next or previous page. The page listener hears of every page shown, the first included.
 */
public class SlidingPageView extends ViewAnimator {

	public interface PageListener {
		void onPageShown(int page, View view);
	}

	private Adapter adapter = null;
	private PageListener listener = null;
	private float downX = 0;

	public SlidingPageView(Context context) {
		super(context);
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
	}

	public void setPageListener(PageListener listener) {
		this.listener = listener;
	}

	/** Builds one page per adapter position and shows the first. */
	public void initPages() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		showPage(0);
	}

	public void showPage(int page) {
		if (page < 0 || page >= getChildCount())
			return;
		setDisplayedChild(page);
		if (listener != null)
			listener.onPageShown(page, getChildAt(page));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > getWidth() / 4) {
				// A swipe is no tap: the page's views see it cancelled.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				showPage(getDisplayedChild() + (dx < 0 ? 1 : -1));
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
