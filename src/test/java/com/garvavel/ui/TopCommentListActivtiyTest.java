package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelManager;
import com.mq.model.ContentItem;
import com.mq.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TopCommentListActivtiyTest extends ArticleJobs {

	/**
	 * As the main screen's badge opens it: all news, page 1 from the network. The screen fills its
	 * list on the network thread, so it is shown only once the list has been told.
	 */
	private TopCommentListActivtiy openHotComments() throws Exception {
		Intent intent = new Intent(app, TopCommentListActivtiy.class).putExtra("Extra_FeedID", 0L)
				.putExtra("Extra_IsFirstPage", true);
		ActivityController<TopCommentListActivtiy> c = Robolectric.buildActivity(TopCommentListActivtiy.class, intent).create();
		waitFor(() -> "点击加载更多".equals(c.get().footerText.getText().toString()));
		return c.start().postCreate(null).resume().visible().get();
	}

	private static String firstTitle(TopCommentListActivtiy a) {
		return ((ContentItem) a.dataList.items.get(0)).title;
	}

	private static void pullDown(TopCommentListActivtiy a) {
		a.listView.setSelection(0);
		ShadowLooper.idleMainLooper();
		long t = SystemClock.uptimeMillis();
		a.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
		a.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20, 160, 0));
		a.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 20, 310, 0));
		a.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, 310, 0));
	}

	/**
	 * Most-commented news 6 a page; the footer loads the next page; a pull refetches pages from the
	 * server (not the cache) and shows the time; a row opens its article.
	 */
	@Test
	public void hotCommentsLoadMoreRefreshAndOpen() throws Exception {
		GarvaVelManager.settings.slidePromptTopCommentFlag = true;
		TopCommentListActivtiy a = openHotComments();
		waitFor(() -> "点击加载更多".equals(a.footerText.getText().toString()));
		assertEquals(6, a.adapter.getCount());
		assertEquals("新款手机发布", firstTitle(a));
		a.listView.performItemClick(a.footerView, 7, 0);
		waitFor(() -> a.adapter.getCount() == 12 && "点击加载更多".equals(a.footerText.getText().toString()));

		// Both pages are cached now; the server gets a new leader, and a pull must show it.
		signIn();
		for (int i = 0; i < 3; i++) {
			comment(7, "加油" + i);
		}
		pullDown(a);
		TextView state = a.findViewById(com.mq.R.id.pull_to_refresh_text);
		assertEquals("正在刷新…", state.getText().toString());
		waitFor(() -> "下拉可以刷新".equals(state.getText().toString()));
		assertEquals("城市马拉松报名开始", firstTitle(a));
		assertEquals(6, a.adapter.getCount());
		TextView updated = a.findViewById(com.mq.R.id.pull_to_refresh_updated_at);
		assertTrue(updated.getText().toString().startsWith("上次刷新:"));
		a.listView.performItemClick(a.footerView, 7, 0);
		waitFor(() -> a.dataList.items.size() == 12 && "点击加载更多".equals(a.footerText.getText().toString()));
		assertEquals("主队主场三比一获胜", ((ContentItem) a.dataList.items.get(7)).title);

		a.listView.performItemClick(a.listView.getChildAt(0), 1, 0);
		Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(0, open.getIntExtra("Extra_ArrayListId", -1));
		ArticleContentActivity article = Robolectric.buildActivity(ArticleContentActivity.class, open).setup().get();
		waitFor(() -> "城市马拉松报名开始".equals(((TextView) article.findViewById(R.id.article_title)).getText().toString()));
	}

	/**
	 * The quick-start tip shows until a swipe on it, and the flag it saves keeps it away next time.
	 * The list comes from the cache here, as when the badge counted no new comments.
	 */
	@Test
	public void quickStartTipStaysAwayOnceSwiped() throws Exception {
		GarvaVelManager.cachedTopComment(post("/ext/news/list", "{\"page\":1,\"pageSize\":6,\"orderBy\":2}"), 1, 0L, 1);
		Intent intent = new Intent(app, TopCommentListActivtiy.class).putExtra("Extra_FeedID", 0L);
		Robolectric.buildActivity(TopCommentListActivtiy.class, intent).setup().visible();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		long t = SystemClock.uptimeMillis();
		ShadowDialog.getLatestDialog().findViewById(R.id.quickstart_close)
				.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 5, 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(AppSettings.loadSettings(app).slidePromptTopCommentFlag);

		Robolectric.buildActivity(TopCommentListActivtiy.class, intent).setup().visible();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
