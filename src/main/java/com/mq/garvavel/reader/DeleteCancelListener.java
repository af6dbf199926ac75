/*
 * Negative button of the bookmark delete dialog: it removes dialog 20 and leaves the bookmark list
 * unchanged.
 */
package com.mq.garvavel.reader;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final BookChapterListActivtiy activity;
	
	DeleteCancelListener(BookChapterListActivtiy bookChapterListActivtiy) {
		activity = bookChapterListActivtiy;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(20);
	}

}
