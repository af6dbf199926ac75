package com.mq.garvavel.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * The reader's page: shows the front page bitmap. A drag turns it: forward, the front page slides
 * off to the left over the back one; back, the back page (the one before) slides in from the left.
 * Letting go finishes the turn, after which the back page stays shown.
 */
public class PageWidget extends View {
	private int screenWidth;
	private int screenHeight;
	private Bitmap frontBitmap;
	private Bitmap backBitmap;
	private float touchStartX;
	private float touchX;
	private boolean turning = false;
	private boolean animating = false;
	private boolean showBack = false;
	private final Scroller scroller;
	private final Paint edgePaint = new Paint();

	public PageWidget(Context context) {
		this(context, null);
	}

	public PageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		edgePaint.setColor(Color.argb(0x60, 0, 0, 0));
	}

	public final void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	/** The page shown now (front) and the page a turn leads to (back). */
	public final void setBitmaps(Bitmap front, Bitmap back) {
		frontBitmap = front;
		backBitmap = back;
		showBack = false;
	}

	public final void setTouchStart(float x, float y) {
		touchStartX = x;
		touchX = x;
	}

	/** A touch that starts on the left half turns back to the page before. */
	public final boolean isTurningBack() {
		return touchStartX < screenWidth / 2;
	}

	/** Stops a turn still running and begins a new one from the touch start. */
	public final void startPageTurn() {
		scroller.abortAnimation();
		animating = false;
		touchX = touchStartX;
		turning = true;
		showBack = false;
	}

	public final boolean doTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			touchX = event.getRawX();
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (turning) {
				int end = (int) (isTurningBack() ? touchStartX + screenWidth : touchStartX - screenWidth);
				scroller.startScroll((int) touchX, 0, end - (int) touchX, 0, 400);
				animating = true;
				postInvalidate();
			}
			break;
		default:
			postInvalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (!animating) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			touchX = scroller.getCurrX();
			postInvalidate();
		} else {
			animating = false;
			turning = false;
			showBack = true;
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (frontBitmap == null || frontBitmap.isRecycled() || backBitmap == null || backBitmap.isRecycled()) {
			return;
		}
		if (!turning) {
			canvas.drawBitmap(showBack ? backBitmap : frontBitmap, 0, 0, null);
			return;
		}
		float dx = touchX - touchStartX;
		if (isTurningBack()) {
			float left = Math.min(0, -screenWidth + Math.max(0, dx));
			canvas.drawBitmap(frontBitmap, 0, 0, null);
			canvas.drawBitmap(backBitmap, left, 0, null);
			canvas.drawRect(left + screenWidth, 0, left + screenWidth + 4, screenHeight, edgePaint);
		} else {
			float left = Math.max(-screenWidth, Math.min(0, dx));
			canvas.drawBitmap(backBitmap, 0, 0, null);
			canvas.drawBitmap(frontBitmap, left, 0, null);
			canvas.drawRect(left + screenWidth, 0, left + screenWidth + 4, screenHeight, edgePaint);
		}
	}

	/** Lets go of the page bitmaps; their owner recycles them. */
	public final void release() {
		scroller.abortAnimation();
		animating = false;
		turning = false;
		frontBitmap = null;
		backBitmap = null;
	}
}
