package com.mq.garvavel.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.ui.R;
import com.mq.common.AppUtils;
import com.mq.model.BookRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class BookReaderActivityTest extends ServerTest {
	private BookRecord record;

	/** Book 1264 on the shelf at its first chapter, nothing downloaded yet. */
	@Before
	public void shelveBook() {
		record = new BookRecord();
		record.id = 1264;
		record.chapterId = 86151;
		record.chapterName = "第001章 十年梦碎";
		record.title = "天价剩女：挑战魔性总裁";
		((GarvaVelApplication) app).getHistoryStore().items.add(record);
	}

	static ActivityController<BookReaderActivity> open(long bookId) throws Exception {
		ActivityController<BookReaderActivity> controller = Robolectric.buildActivity(BookReaderActivity.class,
				new Intent().putExtra("Extra_BOOKID", bookId)).setup().visible();
		BookReaderActivity reader = controller.get();
		waitFor(() -> reader.pageFactory.isOpen());
		return controller;
	}

	/** A tap and release on the page, at x. */
	static void turn(BookReaderActivity reader, float x) {
		long now = SystemClock.uptimeMillis();
		reader.pageWidget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 300, 0));
		reader.pageWidget.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 300, 0));
	}

	/**
	 * The chapter is downloaded and shown with its title; taps on the right turn pages forward, on
	 * the left back, and past the chapter's last page the next chapter (fetched meanwhile) opens.
	 */
	@Test
	public void readsAndTurnsIntoTheNextChapter() throws Exception {
		BookReaderActivity reader = open(1264).get();
		assertTrue(new File(AppUtils.booksDir + "1264/86151").length() > 1000);
		assertEquals("第001章 十年梦碎", reader.pageFactory.getTitle());
		int first = reader.pageFactory.getPosition();
		turn(reader, 300);
		assertTrue(reader.pageFactory.getPosition() > first);
		turn(reader, 10);
		assertEquals(first, reader.pageFactory.getPosition());

		waitFor(() -> new File(AppUtils.booksDir + "1264/86152").exists());
		for (int i = 0; i < 40 && reader.currentChapterId == 86151; i++)
			turn(reader, 300);
		assertEquals(86152, reader.currentChapterId);
		assertEquals(86152, record.chapterId);
		assertEquals("第002章 重新开始", reader.pageFactory.getTitle());
	}

	/** The menu's buttons: next and previous chapter, chapter list, font panel, share, back. */
	@Test
	public void menuOpensChaptersFontShareAndBack() throws Exception {
		BookReaderActivity reader = open(1264).get();
		reader.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, reader.findViewById(R.id.menuLayer).getVisibility());

		reader.findViewById(R.id.nextPageBtn).performClick();
		waitFor(() -> reader.currentChapterId == 86152);
		reader.findViewById(R.id.prePageBtn).performClick();
		assertEquals(86151, reader.currentChapterId);

		reader.findViewById(R.id.chapterlist).performClick();
		Intent list = shadowOf(reader).getNextStartedActivity();
		assertEquals(BookChapterListActivtiy.class.getName(), list.getComponent().getClassName());
		assertEquals(1264L, list.getLongExtra("Extra_BOOKID", 0));

		reader.findViewById(R.id.font).performClick();
		assertEquals(View.VISIBLE, reader.findViewById(R.id.fontlayout).getVisibility());
		reader.findViewById(R.id.share).performClick();
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.mailLayout).performClick();
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("天价剩女"));

		reader.findViewById(R.id.previousmenu).performClick();
		assertTrue(reader.isFinishing());
	}

	/** Font size and line gap reflow the page and are kept; the size stays within 14..50. */
	@Test
	public void fontSizeAndLineGapReflowAndPersist() throws Exception {
		ActivityController<BookReaderActivity> controller = open(1264);
		BookReaderActivity reader = controller.get();
		int end = reader.pageFactory.getPosition();
		for (int i = 0; i < 5; i++)
			reader.findViewById(R.id.fontNext).performClick();
		assertEquals(30, reader.settings.textSize);
		assertTrue(reader.pageFactory.getPosition() < end);
		end = reader.pageFactory.getPosition();
		((RadioButton) reader.findViewById(R.id.dark_style)).setChecked(true);
		assertEquals(30, reader.settings.lineSpace);
		assertTrue(reader.pageFactory.getPosition() < end);

		reader.settings.textSize = 50;
		reader.findViewById(R.id.fontNext).performClick();
		assertEquals(50, reader.settings.textSize);
		reader.settings.textSize = 14;
		reader.findViewById(R.id.fontPreview).performClick();
		assertEquals(14, reader.settings.textSize);
		reader.findViewById(R.id.fontNext).performClick();
		controller.pause().stop().destroy();

		BookReaderActivity again = open(1264).get();
		assertEquals(15, again.settings.textSize);
		assertEquals(30, again.settings.lineSpace);
		assertTrue(((RadioButton) again.findViewById(R.id.dark_style)).isChecked());
	}

	/** Leaving the reader keeps the page; opening the book again shows the same page. */
	@Test
	public void resumesOnTheSamePage() throws Exception {
		ActivityController<BookReaderActivity> controller = open(1264);
		BookReaderActivity reader = controller.get();
		turn(reader, 300);
		turn(reader, 300);
		int position = reader.pageFactory.getPosition();
		controller.pause().stop().destroy();
		assertEquals(position, record.position);

		BookReaderActivity again = open(1264).get();
		assertEquals(position, again.pageFactory.getPosition());
		assertNotEquals(0, again.pageFactory.getPercent());
	}

	/** A chapter the book's list lacks gives way to its first chapter, instead of waiting for ever. */
	@Test
	public void unknownChapterFallsBackToTheFirst() throws Exception {
		record.chapterId = 1;
		record.chapterName = "旧章节";
		BookReaderActivity reader = open(1264).get();
		assertEquals(86151, record.chapterId);
		assertEquals("第001章 十年梦碎", record.chapterName);
		assertNull(shadowOf(reader).getDialogById(8));
	}
}
