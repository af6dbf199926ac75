/*
 * On confirm, removes the selected book from the shelf list, refreshes the adapter, passes the
 * book id to GarvaVelManager.startLoad, releases the record and clears the selection. Dialog 21 is
 * removed whether or not a book was deleted.
 */
package com.garvavel.ui;

import android.content.DialogInterface;

import com.garvavel.manager.GarvaVelManager;
import com.mq.model.BookRecord;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final BookshelfActivity activity;

	DeleteConfirmListener(BookshelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The bounds check skips a selection still at -1 or one the list has since shrunk past.
		if ((this.activity.selectedIndex >= 0)
				&& (this.activity.selectedIndex < this.activity.bookList.books.size())) {
			BookRecord bookRecord = (BookRecord) this.activity.bookList.books
					.remove(this.activity.selectedIndex);
			this.activity.adapter.updateItems();
			this.activity.adapter.notifyDataSetChanged();

			GarvaVelManager.startLoad(bookRecord.id);
			bookRecord.release();
			// -1 marks no selection, so a second confirm without a new long press removes nothing.
			this.activity.selectedIndex = -1;
		}
		this.activity.removeDialog(21);
	}
}
