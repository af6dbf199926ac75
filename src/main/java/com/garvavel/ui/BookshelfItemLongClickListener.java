/*
 * Long-pressing a book stores its position as the activity's selected index and shows a centred
 * popup with the book's title and author. The delete confirmation later reads that same index.
 */
package com.garvavel.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mq.model.BookRecord;

final class BookshelfItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BookshelfActivity activity;

	BookshelfItemLongClickListener(BookshelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Positions past the last book, such as the store cell, show nothing but are still
		// consumed, since true is returned either way.
		if (position < this.activity.bookList.books.size()) {
			this.activity.selectedIndex = position;
			BookRecord bookRecord = (BookRecord) this.activity.bookList.books
					.get(position);
			// The activity builds the popup and its content view on first use, or again if either
			// has been dropped.
			if ((BookshelfActivity.bookInfoPopup == null) || (this.activity.bookInfoView == null))
				this.activity.initBookInfoView();
			TextView textView = (TextView) this.activity.bookInfoView
					.findViewById(R.id.book_title);
			textView.setText(bookRecord.title);
			textView = (TextView) this.activity.bookInfoView
					.findViewById(R.id.book_baseinfo);
			textView.setText(new StringBuilder("作者: ").append(bookRecord.author)
					.toString());
			BookshelfActivity.bookInfoPopup.showAtLocation((View) this.activity
					.findViewById(R.id.bookshelf_view), Gravity.CENTER, 0, 0);
		}
		return true;
	}
}
