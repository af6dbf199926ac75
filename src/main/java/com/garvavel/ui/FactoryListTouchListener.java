package com.garvavel.ui;

import android.view.MotionEvent;
import android.view.View;

/** The gallery stands still while a finger is on it and moves on 3 s after it is lifted. */
final class FactoryListTouchListener implements View.OnTouchListener {
	final FactoryListActivity activity;

	FactoryListTouchListener(FactoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (activity.handler != null) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				activity.handler.removeMessages(78);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				activity.handler.removeMessages(78);
				activity.handler.sendEmptyMessageDelayed(78, 3000L);
			}
		}
		return false;
	}
}
