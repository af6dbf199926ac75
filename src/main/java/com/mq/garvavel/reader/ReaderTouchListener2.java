/*
 * Decides when a touch on the reader layout becomes a drag handed to the activity's page handler.
 * A down event records the raw start point and resets the state, or only hides the menu when it is
 * shown. Once movement passes the slop, later events are forwarded, and the return value tells the
 * view whether the event was consumed.
 */
package com.mq.garvavel.reader;

import android.view.MotionEvent;
import android.view.View;

final class ReaderTouchListener2 implements View.OnTouchListener {
	final BookReaderActivity activity;
	private final int slopThreshold;
	private float touchDownX = 0f;
	private float touchDownY = 0f;
	private boolean moved = false;
	private boolean dispatchedDown = false;
	boolean dispatching = true;

	public ReaderTouchListener2(BookReaderActivity activity) {
		this.activity = activity;
		this.slopThreshold = 20;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		String switchName = "LayoutOnTouchListener";
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getRawX();
			touchDownY = event.getRawY();
			this.moved = false;
			this.dispatchedDown = false;
			dispatching = true;
			if (activity.debugFlag) {
				String message = switchName + ",ACTION_DOWN" + ",touchX=" + touchDownX + ",touchY=" + touchDownY;
			}
			if (activity.menuShown) {
				this.activity.hideMenu();
				return true;
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			int dx = (int) (touchDownX - event.getRawX());
			int dy = (int) (touchDownY - event.getRawY());
			// The flag is sticky until the next down, so small moves after crossing the slop still
			// count: a down at (100,100) and a move to (115,125) give dy = -25, which is beyond
			// 20.
			if (moved || Math.abs(dx) > slopThreshold || Math.abs(dy) > slopThreshold) {
				moved = true;
			}
			if (activity.debugFlag) {
				String message = switchName + ",ACTION_MOVE" + ",touchX=" + touchDownX + ",touchY=" + touchDownY + ",isReady=" + moved;
			}
		}
		if (moved) {
			if (!dispatchedDown) {
				dispatchedDown = true;
				// The page handler never saw the real down, so a down is made from the first
				// qualifying move and then switched back. The handler's answer decides whether the
				// rest of the gesture, including the up, is forwarded.
				event.setAction(MotionEvent.ACTION_DOWN);
				dispatching = this.activity.handlePageTouch(event);
				event.setAction(MotionEvent.ACTION_MOVE);
			}
			if (dispatching) {
				this.activity.handlePageTouch(event);
			}
		}
		return moved;
	}
}
