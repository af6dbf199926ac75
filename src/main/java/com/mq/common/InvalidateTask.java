/*
 * A Runnable that makes the VerticalScrollTextView it holds redraw by calling invalidate() when it
 * runs.
 */
package com.mq.common;

final class InvalidateTask implements Runnable {

	final VerticalScrollTextView view;

	InvalidateTask(VerticalScrollTextView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.invalidate();
	}
}
