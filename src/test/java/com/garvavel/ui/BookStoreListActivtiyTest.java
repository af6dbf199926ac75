package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.garvavel.manager.GarvaVelApplication;
import com.mq.model.PageDetail;
import com.mq.model.SeriesGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class BookStoreListActivtiyTest extends ServerTest {

	private BookStoreListActivtiy open(Intent intent) throws Exception {
		BookStoreListActivtiy list = Robolectric.buildActivity(BookStoreListActivtiy.class, intent).setup().get();
		loaded(list);
		return list;
	}

	/** Waits for the reply and for the message it posts to the screen. */
	private static void loaded(BookStoreListActivtiy list) throws Exception {
		waitFor(() -> !list.requesting);
		Thread.sleep(50);
		ShadowLooper.idleMainLooper();
	}

	private static Set<Long> ids(BookStoreListActivtiy list) {
		Set<Long> ids = new HashSet<>();
		for (Object item : list.feed.items)
			ids.add(((PageDetail) item).id);
		return ids;
	}

	/**
	 * A category shows its first 12 books; the second tab reloads them by likes, and the footer
	 * then adds the rest of that order.
	 */
	@Test
	public void browsesACategoryInBothOrders() throws Exception {
		((GarvaVelApplication) app).getSearchResults().add(new SeriesGroup(1L, "都市言情", null, null));
		BookStoreListActivtiy list = open(new Intent().putExtra("Extra_FeedID", 1L));
		assertEquals(12, list.feed.items.size());
		assertTrue(ids(list).contains(1264L));

		// On a device the layout the tab change asks for runs long before the reply; so here.
		synchronized (server) {
			list.searchButton.performClick();
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		loaded(list);
		assertEquals(12, list.feed.items.size());
		assertTrue(ids(list).contains(1313L));
		assertTrue(!ids(list).contains(1264L));

		list.listView.performItemClick(list.footerView, list.feed.items.size(), 0);
		loaded(list);
		assertEquals(15, list.feed.items.size());
		assertEquals(15, ids(list).size());
	}

	/** A search opens the list with the typed key, which lists the books that match it. */
	@Test
	public void searchesBooks() throws Exception {
		BookStoreSearchActivtiy search = Robolectric.buildActivity(BookStoreSearchActivtiy.class).setup().get();
		((EditText) search.findViewById(R.id.txtKeyword)).setText("城市");
		search.findViewById(R.id.btnOK).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals("城市", next.getStringExtra("Extra_Search_Key"));

		BookStoreListActivtiy list = open(next);
		assertEquals(1, list.feed.items.size());
		assertEquals("城市边缘", ((PageDetail) list.feed.items.get(0)).subtitle);
	}

	/** An empty key searches with no keyword, which lists every book. */
	@Test
	public void emptySearchListsAllBooks() throws Exception {
		BookStoreListActivtiy list = open(new Intent().putExtra("Extra_Search_Key", ""));
		assertEquals(12, list.feed.items.size());
	}
}
