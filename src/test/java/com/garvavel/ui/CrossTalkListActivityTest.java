package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.common.DiskCache;
import com.mq.data.SearchResult;
import com.mq.model.BookCollection;
import com.mq.model.Segment;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.net.ResponseHandler;
import com.mq.weibo.WeiboManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class CrossTalkListActivityTest extends ServerTest {

	/** The first page of a crosstalk category, loaded and stored as the main screen does, then the list opened on it. */
	static CrossTalkListActivity openFirstPage(GarvaVelApplication app, long feedId) throws Exception {
		BookCollection feed = new BookCollection(feedId, "相声", null, null);
		app.getCategories().add(feed);
		AtomicReference<SearchResult> got = new AtomicReference<>();
		GarvaVelManager.enqueueTask(new ApiRequest(55, ApiJson.buildKeywordParams(feedId, 1, 0L), new ResponseHandler() {
			@Override
			public void onSearchResult(SearchResult result) {
				got.set(result);
			}
		}, 11, feedId, 1, 0L));
		waitFor(() -> got.get() != null);
		feed.items.addAll(got.get().entries);
		CrossTalkListActivity.handler = null; // a list of an earlier test was never destroyed
		return Robolectric.buildActivity(CrossTalkListActivity.class, new Intent().putExtra("Extra_FeedID", feedId))
				.setup().get();
	}

	static String counters(File state) throws Exception {
		File f = new File(state, "counters.json");
		return f.isFile() ? Files.readString(f.toPath()).replaceAll("\\s", "") : "";
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Like adds one once and tells the server; share opens the panel, whose Sina Weibo forward counts on the row and the server once sent. */
	@Test
	public void likeShareAndForward() throws Exception {
		CrossTalkListActivity activity = openFirstPage((GarvaVelApplication) app, 1L);
		assertEquals(3, activity.adapter.getCount());
		View row = activity.adapter.getView(0, null, activity.listView);
		assertEquals("买卖论（节选）", text(row, R.id.title));
		assertEquals("10", text(row, R.id.item_footer_text));

		row.findViewById(R.id.item_footer).performClick();
		row.findViewById(R.id.item_footer).performClick();
		assertEquals("11", text(row, R.id.item_footer_text));
		waitFor(() -> counters(state.getRoot()).contains("\"1\":{\"likeTimes\":1}"));

		row.findViewById(R.id.item_operation_like_view).performClick();
		assertTrue(CrossTalkListActivity.popupWindow.isShowing());
		activity.popupView.findViewById(R.id.action_sinashare).performClick();
		assertFalse(CrossTalkListActivity.popupWindow.isShowing());
		Intent forward = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeiboForwardEditor.class.getName(), forward.getComponent().getClassName());
		assertTrue(forward.getStringExtra("KEY_IMAGEURL").endsWith("images/talk-1.png"));

		assertEquals("2", text(row, R.id.item_operation_like_text));
		System.setProperty("weibo.api", server.url() + "/weibo");
		CommonActivity.weiboShare = null;
		WeiboManager.token = null;
		WeiboForwardEditor editor = Robolectric.buildActivity(WeiboForwardEditor.class, forward).setup().get();
		editor.findViewById(R.id.button_submit).performClick();
		waitFor(editor::isFinishing);
		System.clearProperty("weibo.api");
		ShadowLooper.idleMainLooper();
		assertEquals("3", text(row, R.id.item_operation_like_text));
		waitFor(() -> counters(state.getRoot()).contains("\"forwardTimes\":1"));
	}

	/** An item without a title is still forwarded. */
	@Test
	public void itemWithoutTitleShares() throws Exception {
		CrossTalkListActivity activity = openFirstPage((GarvaVelApplication) app, 1L);
		activity.feed.items.get(0).title = "";
		activity.adapter.getView(0, null, activity.listView).findViewById(R.id.item_operation_like_view).performClick();
		activity.popupView.findViewById(R.id.action_sinashare).performClick();
		assertEquals(WeiboForwardEditor.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** A pull at the top reloads the first page from the server and closes the header with the refresh time. */
	@Test
	public void pullToRefreshReloads() throws Exception {
		CrossTalkListActivity activity = openFirstPage((GarvaVelApplication) app, 1L);
		Segment before = activity.feed.items.get(0);
		ShadowLooper.idleMainLooper();
		long t = SystemClock.uptimeMillis();
		activity.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
		for (int i = 1; i <= 4; i++) {
			activity.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 20, 10 + 100 * i, 0));
		}
		activity.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, 410, 0));
		waitFor(() -> !activity.loading && !activity.refreshing);
		assertEquals(3, activity.feed.items.size());
		assertNotSame(before, activity.feed.items.get(0));
		String stamp = DiskCache.readDateFile(11, 1L);
		assertNotNull(stamp);
		assertEquals(stamp, ((TextView) activity.listView.findViewById(com.mq.R.id.pull_to_refresh_updated_at)).getText().toString());
		assertEquals("点击加载更多", ((TextView) activity.findViewById(R.id.footerText)).getText().toString());
	}

	/** A list without pictures binds a row whose item gives a picture size. */
	@Test
	public void aListWithoutPicturesBindsAnItemWithAPictureSize() throws Exception {
		CrossTalkListActivity activity = openFirstPage((GarvaVelApplication) app, 2L);
		Segment segment = activity.feed.items.get(0);
		segment.index = 64;
		segment.score = 64;
		View row = activity.adapter.getView(0, null, activity.listView);
		assertEquals(segment.title, text(row, R.id.title));
	}
}
