/*
 * Removes dialog 21, the same id the delete confirmation removes, leaving the book list and the
 * selection unchanged.
 */
package com.garvavel.ui;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
	final BookshelfActivity activity;

	CancelDeleteListener(BookshelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.removeDialog(21);
	}
}
