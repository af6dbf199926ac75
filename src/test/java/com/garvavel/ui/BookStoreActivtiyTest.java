package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garvavel.manager.GarvaVelApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class BookStoreActivtiyTest extends ServerTest {

	/** The store lists the server's novel categories; a category opens its book list. */
	@Test
	public void showsTheNovelCategoriesAndOpensOne() throws Exception {
		BookStoreActivtiy store = Robolectric.buildActivity(BookStoreActivtiy.class).setup().get();
		waitFor(() -> store.listView.getVisibility() == View.VISIBLE);
		ListView list = store.listView;
		assertEquals(2, list.getAdapter().getCount());

		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(store).getNextStartedActivity();
		assertEquals(BookStoreListActivtiy.class.getName(), next.getComponent().getClassName());
		assertEquals(2L, next.getLongExtra("Extra_FeedID", 0));
		assertEquals("穿越架空", ((GarvaVelApplication) app).findSearchResultById(2L).title);
	}
}
