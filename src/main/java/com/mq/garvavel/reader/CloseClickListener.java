/*
 * Closes the chapter list screen when its close control is clicked.
 */
package com.mq.garvavel.reader;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final BookChapterListActivtiy activity;
	
	CloseClickListener(BookChapterListActivtiy bookChapterListActivtiy) {
		activity = bookChapterListActivtiy;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
