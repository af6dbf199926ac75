/*
 * Forwards each touch on the page view to the activity's handlePageTouch, whose result decides
 * whether the event is consumed.
 */
package com.mq.garvavel.reader;

import android.view.MotionEvent;
import android.view.View;

final class ReaderTouchListener implements View.OnTouchListener {
	final BookReaderActivity activity;
	
	ReaderTouchListener(BookReaderActivity bookReaderActivity) {
		activity = bookReaderActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return activity.handlePageTouch(event);
	}

}
