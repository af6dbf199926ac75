package com.mq.garvavel.reader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.ui.CommonActivity;
import com.mq.model.BookRecord;
import com.mq.model.BookmarkList;
import com.mq.model.PageItem;

/**
 * The reader's chapter list and bookmarks, in two tabs, over the open book's cache
 * (BookReaderActivity.getBookCache()). A chosen chapter or bookmark is written into the shelf
 * record, which the reader opens when it resumes.
 */
public class BookChapterListActivtiy extends CommonActivity {
	/** Null until the book's chapter list has arrived in the reader. */
	BookmarkList chapterList = null;
	BookmarkList bookmarkList = null;
	BookmarkAdapter bookmarkAdapter = null;
	View chapterListView = null;
	View bookmarkListView = null;
	View loadingView = null;
	private BookRecord bookRecord = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookchapter_list_main);
		long bookId = getIntent().getLongExtra("Extra_BOOKID", 0);
		bookRecord = ((GarvaVelApplication) getApplication()).findHistoryEntry(bookId);
		BookmarkList cache = BookReaderActivity.getBookCache();
		if (cache == null || bookRecord == null) {
			finish();
			return;
		}
		bookmarkList = cache;
		if (!cache.chapters.isEmpty()) {
			chapterList = cache;
		}

		chapterListView = findViewById(R.id.chapter_list);
		bookmarkListView = findViewById(R.id.bookmark_list);
		loadingView = findViewById(R.id.loading);

		ChapterAdapter chapterAdapter = new ChapterAdapter(this, this);
		int current = 0;
		for (int i = 0; i < cache.chapters.size(); i++) {
			if (((PageItem) cache.chapters.get(i)).id == bookRecord.chapterId) {
				current = i;
				break;
			}
		}
		chapterAdapter.setSelectedIndex(current);
		chapterAdapter.setChapters(cache.chapters);
		((ListView) chapterListView).setAdapter(chapterAdapter);
		((ListView) chapterListView).setSelection(current);
		((ListView) chapterListView).setOnItemClickListener(new ChapterItemClickListener(this));

		bookmarkAdapter = new BookmarkAdapter(this, this, cache.items, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 103) {
					showDialog(20);
				}
			}
		});
		((ListView) bookmarkListView).setAdapter(bookmarkAdapter);
		((ListView) bookmarkListView).setOnItemClickListener(new BookmarkItemClickListener(this));

		RadioGroup tabs = (RadioGroup) findViewById(R.id.chapter_tabs);
		tabs.setOnCheckedChangeListener(new ChapterTabCheckListener(this));
		tabs.check(R.id.menu_chapter_list);
		findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
	}

	/**
	 * Sets the shelf record to the chapter, offset and chapter title chosen here, then goes back
	 * to the reader, whose onResume opens it.
	 */
	final void returnChapter(long chapterId, int offset, String title) {
		bookRecord.chapterId = chapterId;
		bookRecord.position = offset;
		bookRecord.chapterName = title;
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 20) {
			return new AlertDialog.Builder(this)
					.setMessage(R.string.del_bookmark_confirm)
					.setPositiveButton(R.string.book_delete, new BookmarkDeleteListener(this))
					.setNegativeButton(R.string.dialog_simple_cancel, new DeleteCancelListener(this))
					.create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bookmarkAdapter != null) {
			bookmarkAdapter.clear();
		}
	}
}
