/*
 * On click, cancels the pending chapter download and removes dialog 18.
 */
package com.mq.garvavel.reader;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final BookReaderActivity activity;
	
	RetryClickListener(BookReaderActivity bookReaderActivity) {
		activity = bookReaderActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.cancelChapterDownload();
		activity.removeDialog(18);
	}

}
