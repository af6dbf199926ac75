/*
 * On click, cancels the pending chapter download and removes dialog 19.
 */
package com.mq.garvavel.reader;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final BookReaderActivity activity;
	
	DismissClickListener(BookReaderActivity bookReaderActivity) {
		activity = bookReaderActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.cancelChapterDownload();
		activity.removeDialog(19);
	}

}
