package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.common.AppUtils;
import com.mq.model.BookRecord;
import com.mq.model.PageDetail;
import com.mq.model.SeriesGroup;
import com.mq.garvavel.reader.BookReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class BookshelfActivityTest extends ServerTest {

	private ArrayList shelf() {
		return ((GarvaVelApplication) app).getHistoryStore().items;
	}

	private static BookRecord record(long id, long chapterId, String chapterName, String title, String cover) {
		BookRecord record = new BookRecord();
		record.id = id;
		record.chapterId = chapterId;
		record.chapterName = chapterName;
		record.title = title;
		record.author = "作者一";
		record.extra = cover;
		return record;
	}

	/** Adds book 1264 the way the store's Read button does, and waits for its row in the database. */
	private BookRecord addFromStore() throws Exception {
		PageDetail book = new PageDetail();
		book.id = 1264;
		book.subtitle = "天价剩女：挑战魔性总裁";
		book.author = "作者一";
		book.extra = server.resUrl() + "image/2013/09/26/96b0071f-a91e-4621-b1a8-761a3e42fba6.jpg";
		SeriesGroup category = new SeriesGroup(1L, "都市言情", null, null);
		category.items.add(book);
		((GarvaVelApplication) app).getSearchResults().add(category);
		BookStoreContentActivity.handler = null; // as an earlier details screen's onDestroy leaves it
		ActivityController<BookStoreContentActivity> screen = Robolectric.buildActivity(BookStoreContentActivity.class,
				new Intent().putExtra("Extra_FeedID", 1L).putExtra("Extra_Pos", 0)).setup();
		BookStoreContentActivity details = screen.get();
		details.findViewById(R.id.btnRead).performClick();
		waitFor(() -> details.readButton.getText().toString().equals(app.getString(R.string.read)));
		screen.pause().stop().destroy();
		waitFor(() -> GarvaVelManager.dbHelper.getBooks(null) != null);
		return (BookRecord) shelf().get(0);
	}

	/** The shelf shows its books (covers from the server) and a "+" cell that opens the store. */
	@Test
	public void showsTheBooksAndAnAddCell() throws Exception {
		shelf().add(record(1264, 86151, "第001章 十年梦碎", "天价剩女：挑战魔性总裁",
				server.resUrl() + "image/2013/09/26/96b0071f-a91e-4621-b1a8-761a3e42fba6.jpg"));
		shelf().add(record(1101, 71810, "第一章 暗杀", "特工狂妃：腹黑邪王我不嫁", null));
		shelf().add(record(1100, 71484, "第一章 相依为命", "彪悍宝宝无良娘", null));
		BookshelfActivity activity = Robolectric.buildActivity(BookshelfActivity.class).setup().visible().get();
		for (int i = 0; i < 200 && ((BookRecord) shelf().get(0)).cover == null; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertNotNull(((BookRecord) shelf().get(0)).cover);
		GridView grid = (GridView) activity.findViewById(R.id.bookshelf_grid);
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("特工狂妃：腹黑邪王我不嫁",
				((TextView) grid.getChildAt(1).findViewById(R.id.grid_item_text)).getText().toString());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent reader = shadowOf(activity).getNextStartedActivity();
		assertEquals(BookReaderActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(1264L, reader.getLongExtra("Extra_BOOKID", 0));
		grid.performItemClick(grid.getChildAt(3), 3, 0);
		assertEquals(BookStoreActivtiy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Read in the store fetches the chapter list and first chapter, stores it and shelves the book. */
	@Test
	public void addsABookFromTheStore() throws Exception {
		BookRecord added = addFromStore();
		assertEquals(1264L, added.id);
		assertEquals(86151L, added.chapterId);
		assertEquals("第001章 十年梦碎", added.chapterName);
		File chapter = new File(AppUtils.booksDir + "1264/86151");
		assertTrue(chapter.length() > 1000);

		BookshelfActivity activity = Robolectric.buildActivity(BookshelfActivity.class).setup().get();
		assertEquals(1, activity.bookList.books.size());
		assertEquals("天价剩女：挑战魔性总裁", ((BookRecord) activity.bookList.books.get(0)).title);
	}

	/** A long press shows title and author; delete, once confirmed, removes the book, its files and rows. */
	@Test
	public void showsBookInfoAndDeletesTheBook() throws Exception {
		addFromStore();
		BookshelfActivity activity = Robolectric.buildActivity(BookshelfActivity.class).setup().visible().get();
		GridView grid = (GridView) activity.findViewById(R.id.bookshelf_grid);
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		assertTrue(BookshelfActivity.bookInfoPopup.isShowing());
		assertEquals("作者: 作者一", ((TextView) activity.bookInfoView.findViewById(R.id.book_baseinfo)).getText().toString());

		activity.bookInfoView.findViewById(R.id.book_delete).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shelf().isEmpty());
		waitFor(() -> GarvaVelManager.dbHelper.getBooks(null) == null);
		assertFalse(new File(AppUtils.booksDir + "1264").exists());
	}

	/** The shelf is read back from the database when the app starts again. */
	@Test
	public void shelfSurvivesARestart() throws Exception {
		addFromStore();
		((GarvaVelApplication) app).releaseAll();
		assertTrue(shelf().isEmpty());
		GarvaVelManager.init(app);
		waitFor(() -> GarvaVelManager.getInstance().statThread == null);
		assertEquals(1, shelf().size());
		BookRecord back = (BookRecord) shelf().get(0);
		assertEquals(1264L, back.id);
		assertEquals("第001章 十年梦碎", back.chapterName);
		assertNull(back.cover);
	}
}
