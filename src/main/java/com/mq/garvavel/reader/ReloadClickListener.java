/*
 * On click, cancels the pending chapter download and removes dialog 8.
 */
package com.mq.garvavel.reader;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final BookReaderActivity activity;
	
	ReloadClickListener(BookReaderActivity bookReaderActivity) {
		activity = bookReaderActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.cancelChapterDownload();
		activity.removeDialog(8);
	}

}
