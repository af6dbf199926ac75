package com.garvavel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.garvavel.manager.GarvaVelApplication;
import com.mq.data.ShelfList;

/**
 * The bookshelf: the books of the application's history store in a 3-column grid, with a "+"
 * cell after the last book that opens the store. A long press shows the book's title and author
 * with a delete button (dialog 21).
 */
public class BookshelfActivity extends CommonActivity {
	static Handler handler = null;
	static PopupWindow bookInfoPopup = null;

	/** The shelf; books is the history store's own list. */
	ShelfList bookList = null;
	BookshelfAdapter adapter = null;
	int selectedIndex = -1;
	View bookInfoView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookshelf_main);
		handler = new BookshelfHandler(this);
		GarvaVelApplication app = (GarvaVelApplication) getApplication();
		bookList = new ShelfList();
		bookList.books = app.getHistoryStore().items;
		RelativeLayout header = (RelativeLayout) findViewById(R.id.bookshelf_header);
		adapter = new BookshelfAdapter(this, app.getHistoryStore(), header, this);
		GridView grid = (GridView) findViewById(R.id.bookshelf_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new BookshelfItemClickListener(this));
		grid.setOnItemLongClickListener(new BookshelfItemLongClickListener(this));
	}

	/** Builds the book info popup; its delete button asks with dialog 21. */
	final void initBookInfoView() {
		bookInfoView = getLayoutInflater().inflate(R.layout.bookshelf_popup, null);
		bookInfoPopup = new PopupWindow(bookInfoView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		bookInfoPopup.setOutsideTouchable(true);
		bookInfoPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.book_popup_bg));
		bookInfoView.findViewById(R.id.book_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bookInfoPopup.dismiss();
				showDialog(21);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 21) {
			return new AlertDialog.Builder(this)
					.setMessage(R.string.book_delete_confirm)
					.setPositiveButton(R.string.book_delete, new DeleteConfirmListener(this))
					.setNegativeButton(R.string.dialog_simple_cancel, new CancelDeleteListener(this))
					.create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bookInfoPopup != null && bookInfoPopup.isShowing()) {
			bookInfoPopup.dismiss();
		}
		bookInfoPopup = null;
		bookInfoView = null;
		handler = null;
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
	}
}
