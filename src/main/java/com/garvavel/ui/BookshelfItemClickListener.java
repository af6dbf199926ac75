/*
 * Handles taps on the bookshelf list: a position inside the book list opens that book in the
 * reader, and the position just past the last book opens the book store. Both paths use a fade
 * transition.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mq.garvavel.reader.BookReaderActivity;
import com.mq.model.BookRecord;

final class BookshelfItemClickListener implements AdapterView.OnItemClickListener {
	final BookshelfActivity activity;

	BookshelfItemClickListener(BookshelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int bookCount = this.activity.bookList.books.size();
		// Books fill positions 0 to size - 1 and the cell after them is position size; with 3
		// books, positions 0 to 2 open a book, 3 opens the store and anything larger does nothing.
		if (position < bookCount) {
			Intent intent = new Intent();
			// The reader gets only the book's id, under "Extra_BOOKID".
			intent.putExtra("Extra_BOOKID",
					((BookRecord) this.activity.bookList.books.get(position)).id);
			intent.setClass(this.activity.getBaseContext(),
					BookReaderActivity.class);
			this.activity.startActivity(intent);
			this.activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (position == bookCount) {
			Intent intent = new Intent(this.activity.getApplicationContext(),
					BookStoreActivtiy.class);
			this.activity.startActivity(intent);
			this.activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

			BookshelfActivity shelf = this.activity;
			com.c.a.a_2.a("添加新书事件", "小说书架");
		}
	}
}
