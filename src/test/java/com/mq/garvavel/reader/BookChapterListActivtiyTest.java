package com.mq.garvavel.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.garvavel.ui.R;
import com.mq.model.BookRecord;
import com.mq.model.Bookmark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class BookChapterListActivtiyTest extends ServerTest {
	private BookRecord record;

	@Before
	public void shelveBook() {
		record = new BookRecord();
		record.id = 1264;
		record.chapterId = 86151;
		record.chapterName = "第001章 十年梦碎";
		record.title = "天价剩女：挑战魔性总裁";
		((GarvaVelApplication) app).getHistoryStore().items.add(record);
	}

	/** A tap on the reader's bookmark box, as a finger gives it. */
	private static void tapBookmark(BookReaderActivity reader) {
		long now = SystemClock.uptimeMillis();
		reader.bookmarkCheck.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		reader.bookmarkCheck.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper();
	}

	private static int savedMarks() {
		java.util.ArrayList marks = GarvaVelManager.dbHelper.getProgressesByBook(1264, null);
		return marks == null ? 0 : marks.size();
	}

	/** Reader with its second page bookmarked. */
	private ActivityController<BookReaderActivity> readerWithMark() throws Exception {
		ActivityController<BookReaderActivity> controller = BookReaderActivityTest.open(1264);
		BookReaderActivity reader = controller.get();
		BookReaderActivityTest.turn(reader, 300);
		tapBookmark(reader);
		assertEquals(reader.getString(R.string.add_bookmark), ShadowToast.getTextOfLatestToast());
		assertTrue(reader.bookmarkCheck.isChecked());
		waitFor(() -> savedMarks() == 1);
		return controller;
	}

	/** The list as the reader's chapter-list button opens it (the reader pauses first). */
	private BookChapterListActivtiy chapterList(ActivityController<BookReaderActivity> reader) {
		reader.pause();
		return Robolectric.buildActivity(BookChapterListActivtiy.class,
				new Intent().putExtra("Extra_BOOKID", 1264L)).setup().get();
	}

	/** A marked page stays marked when the book is opened again; a second tap removes the mark. */
	@Test
	public void bookmarksAPage() throws Exception {
		ActivityController<BookReaderActivity> controller = readerWithMark();
		int page = controller.get().pageFactory.getPosition();
		controller.pause().stop().destroy();

		BookReaderActivity reader = BookReaderActivityTest.open(1264).get();
		assertEquals(page, reader.pageFactory.getPosition());
		waitFor(() -> reader.bookmarkCheck.isChecked());
		tapBookmark(reader);
		assertEquals(reader.getString(R.string.del_bookmark), ShadowToast.getTextOfLatestToast());
		assertFalse(reader.bookmarkCheck.isChecked());
		assertTrue(BookReaderActivity.getBookCache().items.isEmpty());
		waitFor(() -> savedMarks() == 0);
	}

	/** The chapter list marks the current chapter; a tap opens the chosen one in the reader. */
	@Test
	public void chapterListOpensAChapter() throws Exception {
		ActivityController<BookReaderActivity> controller = BookReaderActivityTest.open(1264);
		BookChapterListActivtiy list = chapterList(controller);
		ListView chapters = (ListView) list.chapterListView;
		assertEquals(View.VISIBLE, chapters.getVisibility());
		assertEquals(2, chapters.getAdapter().getCount());
		View first = chapters.getAdapter().getView(0, null, chapters);
		View second = chapters.getAdapter().getView(1, null, chapters);
		assertEquals("1. 第001章 十年梦碎", ((TextView) first.findViewById(R.id.chapter_title)).getText().toString());
		assertFalse(first.findViewById(R.id.chapter_layout).getBackground() instanceof ColorDrawable);
		assertTrue(second.findViewById(R.id.chapter_layout).getBackground() instanceof ColorDrawable);

		chapters.performItemClick(second, 1, 0);
		assertTrue(list.isFinishing());
		assertEquals(86152, record.chapterId);
		assertEquals(0, record.position);
		controller.resume();
		waitFor(() -> controller.get().currentChapterId == 86152 && controller.get().pageFactory.isOpen());
		assertEquals("第002章 重新开始", controller.get().pageFactory.getTitle());
	}

	/** The bookmarks tab lists title, date and percent; a tap returns to the page; delete asks first. */
	@Test
	public void bookmarksTabReturnsToAPageAndDeletes() throws Exception {
		ActivityController<BookReaderActivity> controller = readerWithMark();
		BookReaderActivity reader = controller.get();
		Bookmark mark = (Bookmark) BookReaderActivity.getBookCache().items.get(0);
		BookReaderActivityTest.turn(reader, 300);

		BookChapterListActivtiy list = chapterList(controller);
		((RadioGroup) list.findViewById(R.id.chapter_tabs)).check(R.id.menu_bookmark_list);
		ListView marks = (ListView) list.bookmarkListView;
		assertEquals(View.VISIBLE, marks.getVisibility());
		View row = marks.getAdapter().getView(0, null, marks);
		assertEquals("1. 第001章 十年梦碎", ((TextView) row.findViewById(R.id.chapter_title)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.bookmark_date)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals(mark.startPos + "%", ((TextView) row.findViewById(R.id.bookmark_percent)).getText().toString());
		assertTrue(mark.startPos > 0);

		marks.performItemClick(row, 0, 0);
		assertTrue(list.isFinishing());
		controller.resume();
		assertEquals(mark.endPos, reader.pageFactory.getPosition());
		assertTrue(reader.bookmarkCheck.isChecked());

		BookChapterListActivtiy again = chapterList(controller);
		((RadioGroup) again.findViewById(R.id.chapter_tabs)).check(R.id.menu_bookmark_list);
		ListView marks2 = (ListView) again.bookmarkListView;
		marks2.getAdapter().getView(0, null, marks2).findViewById(R.id.bookmark_mark).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, marks2.getAdapter().getCount());
		waitFor(() -> savedMarks() == 0);
	}
}
