package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.common.DiskCache;
import com.mq.data.FavoriteList;
import com.mq.model.BookSeries;
import com.mq.model.Episode;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.net.ResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class JokeListActivityTest extends ServerTest {

	/** The first page of a joke category, loaded and stored as the main screen does before it opens the list. */
	static BookSeries loadFirstPage(GarvaVelApplication app, long feedId) throws Exception {
		BookSeries jokes = new BookSeries(feedId, "冷笑话", null, null);
		app.getNotes().add(jokes);
		AtomicReference<FavoriteList> got = new AtomicReference<>();
		GarvaVelManager.enqueueTask(new ApiRequest(9, ApiJson.buildOrderedPageParams(feedId, 0L, 1, 0L),
				new ResponseHandler() {
					@Override
					public void onFavoriteList(FavoriteList list) {
						got.set(list);
					}
				}, 4, feedId, 1, 0L));
		waitFor(() -> got.get() != null);
		jokes.items.addAll(got.get().entries);
		return jokes;
	}

	static JokeListActivity open(long feedId) {
		return Robolectric.buildActivity(JokeListActivity.class, new Intent().putExtra("Extra_FeedID", feedId))
				.setup().get();
	}

	/** The footer loads the next page after the last joke; the second tab reloads the list by likes. */
	@Test
	public void footerLoadsMoreAndTabSortsByLikes() throws Exception {
		BookSeries jokes = loadFirstPage((GarvaVelApplication) app, 1L);
		JokeListActivity activity = open(1L);
		assertEquals(15, activity.adapter.getCount());
		assertEquals("数学老师", jokes.items.get(0).author);

		activity.listView.performItemClick(activity.footerView, activity.listView.getCount() - 1, 0);
		waitFor(() -> activity.adapter.getCount() == 17);
		assertEquals("点击加载更多", ((TextView) activity.footerView.findViewById(R.id.loadingTextView)).getText().toString());
		activity.listView.performItemClick(activity.footerView, activity.listView.getCount() - 1, 0);
		ShadowLooper.idleMainLooper();
		assertEquals("没有更多了", ((TextView) activity.footerView.findViewById(R.id.loadingTextView)).getText().toString());

		activity.refreshButton.performClick();
		waitFor(() -> jokes.items.size() == 15 && !activity.loading && !activity.refreshing);
		assertEquals(1, activity.sortType);
		Episode top = jokes.items.get(0);
		assertEquals("跑步", top.author);
		assertEquals(22, top.updatedAt);
		assertTrue(jokes.items.get(1).updatedAt <= 22);
	}

	/** The first visit shows the guide; a drag on it closes it for good. */
	@Test
	public void guideShownOnceUntilDragged() throws Exception {
		loadFirstPage((GarvaVelApplication) app, 1L);
		JokeListActivity activity = open(1L);
		assertTrue(activity.dialog.isShowing());
		long t = SystemClock.uptimeMillis();
		activity.dialog.findViewById(R.id.iv_intro_page).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 5, 0));
		assertFalse(activity.dialog.isShowing());
		assertTrue(com.mq.settings.AppSettings.loadSettings(app).jokeListGuideShown);
		assertNull(open(1L).dialog);
	}

	/** A pull at the top reloads the first page from the server and stamps the refresh time. */
	@Test
	public void pullToRefreshReloadsTheFirstPage() throws Exception {
		BookSeries jokes = loadFirstPage((GarvaVelApplication) app, 1L);
		JokeListActivity activity = open(1L);
		activity.listView.performItemClick(activity.footerView, activity.listView.getCount() - 1, 0);
		waitFor(() -> activity.adapter.getCount() == 17);

		long t = SystemClock.uptimeMillis();
		activity.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
		for (int i = 1; i <= 4; i++) {
			activity.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 20, 10 + 100 * i, 0));
		}
		activity.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, 410, 0));
		ShadowLooper.idleMainLooper();
		waitFor(() -> activity.adapter.getCount() == 15 && !activity.refreshing);
		assertEquals(15, jokes.items.size());
		String stamp = DiskCache.readDateFile(4, 1L);
		assertNotNull(stamp);
		TextView updated = (TextView) activity.listView.findViewById(com.mq.R.id.pull_to_refresh_updated_at);
		assertEquals(android.view.View.VISIBLE, updated.getVisibility());
	}
}
