package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.data.ReadList;
import com.mq.model.ContentItem;
import com.mq.model.SeriesItem;
import com.mq.model.UserInfo;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.net.ResponseHandler;
import com.mq.settings.AppSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import stubserver.ServerTest;

/** The magazine jobs, with the first page of category 1 loaded as the main screen loads it. */
@RunWith(RobolectricTestRunner.class)
public class MagazineTest extends ServerTest {
	private SeriesItem magazine;

	@Before
	public void loadFirstPage() throws Exception {
		magazine = new SeriesItem(1, "生活", null, null);
		((GarvaVelApplication) app).getFolders().add(magazine);
		GarvaVelManager.enqueueTask(new ApiRequest(45, ApiJson.buildCategoryPage36Params(1L, 1, 0L), new ResponseHandler() {
			@Override
			public void onReadList(ReadList list) {
				magazine.items.addAll(list.entries);
			}
		}));
		waitFor(() -> magazine.items.size() == 36);
	}

	/** An account on the stand-in server, signed in on the device. */
	private void signIn() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + "/user/register").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("{\"username\":\"reader@example.com\",\"password\":\"0123456789abcdef0123456789abcdef\"}"
				.getBytes("UTF-8"));
		String token = new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("user")
				.getString("token");
		GarvaVelManager.reportInfo.token = token;
		UserInfo user = GarvaVelManager.getAccount();
		user.loggedIn = true;
		user.nickname = "读者";
	}

	private long serverCount(String kind, long id, String field) throws Exception {
		File counters = new File(state.getRoot(), "counters.json");
		if (!counters.isFile())
			return 0;
		JSONObject all = new JSONObject(new String(Files.readAllBytes(counters.toPath()), "UTF-8"));
		JSONObject item = all.has(kind) ? all.getJSONObject(kind).optJSONObject(String.valueOf(id)) : null;
		return item == null ? 0 : item.optLong(field);
	}

	/** Pages of six with the cover on top; the first page refreshes the list and the last one loads the next 36. */
	@Test
	public void listShowsPagesOfSixRefreshesAndLoadsMore() throws Exception {
		MagazineListActivity list = Robolectric.buildActivity(MagazineListActivity.class,
				new Intent(app, MagazineListActivity.class).putExtra("Extra_FeedID", 1L)).setup().get();
		assertEquals(36 / 6 + 2, list.pagerAdapter.getCount());
		ContentItem withCover = (ContentItem) magazine.items.get(0);
		waitFor(() -> withCover.image != null);
		MagazineListPageChangeListener swipe = new MagazineListPageChangeListener(list);
		magazine.items.remove(35);
		swipe.onPageSelected(0);
		waitFor(() -> magazine.items.size() == 36 && !list.loading);
		swipe.onPageSelected(list.pagerAdapter.getCount() - 1);
		swipe.onPageScrollStateChanged(0);
		waitFor(() -> magazine.items.size() == 39 && !list.loading);
		assertEquals(7 + 2, list.pagerAdapter.getCount());
		assertTrue(list.noMore);
	}

	/** A short last page is built again in full once more items came. */
	@Test
	public void shortLastPageFillsUpWithMoreItems() throws Exception {
		java.util.List more = new java.util.ArrayList(magazine.items.subList(20, 26));
		magazine.items.subList(20, 36).clear();
		MagazineListActivity list = Robolectric.buildActivity(MagazineListActivity.class,
				new Intent(app, MagazineListActivity.class).putExtra("Extra_FeedID", 1L)).setup().get();
		assertEquals(4 + 2, list.pagerAdapter.getCount());
		for (int page = 1; page <= 4; page++)
			list.pagerAdapter.instantiateItem(list.pager, page);
		magazine.items.addAll(more);
		assertEquals(5 + 2, list.pagerAdapter.getCount());
		View page = (View) list.pagerAdapter.instantiateItem(list.pager, 4);
		TextView last = ((com.eldarex.adapter.ModuleViewHolder) page.getTag()).titles[5];
		assertTrue(last.getText().length() > 0);
	}

	/** The article shows its body and original link; like counts once; the font switches persist. */
	@Test
	public void articleReadsLikesAndKeepsItsFontSwitches() throws Exception {
		Intent open = new Intent(app, MagazineContentActivity.class).putExtra("Extra_CategoryId", 1L)
				.putExtra("Extra_ArrayListId", 0);
		ActivityController<MagazineContentActivity> controller = Robolectric.buildActivity(MagazineContentActivity.class,
				open).setup();
		MagazineContentActivity article = controller.get();
		ContentItem item = article.mArticle;
		waitFor(() -> item.cover != null);
		assertTrue(item.cover.contains("<"));
		WebView web = article.mWebView;
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		article.findViewById(R.id.content_original_url).performClick();
		assertEquals(server.resUrl() + "information/1.html",
				shadowOf(app).getNextStartedActivity().getStringExtra("KEY_WEBURL"));

		long likes = item.updatedAt;
		article.findViewById(2131165269).performClick();
		article.findViewById(2131165269).performClick();
		assertEquals(likes + 1, item.updatedAt);
		waitFor(() -> serverCount("information", item.id, "likeTimes") == 1);

		article.findViewById(2131165274).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.screen_switcher).performClick();
		assertTrue(AppSettings.loadSettings(app).keepScreenOn);
		controller.pause().stop().destroy();
		Activity again = Robolectric.buildActivity(MagazineContentActivity.class, open).setup().get();
		assertTrue((again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	/** Signed in, the share panel's favourite entry adds the article to the favourites. */
	@Test
	public void articleGoesToTheFavourites() throws Exception {
		signIn();
		MagazineContentActivity article = Robolectric.buildActivity(MagazineContentActivity.class,
				new Intent(app, MagazineContentActivity.class).putExtra("Extra_CategoryId", 1L)
						.putExtra("Extra_ArrayListId", 0)).setup().get();
		article.findViewById(2131165271).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(2131165958).performClick();
		waitFor(() -> "已添加至收藏列表".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The comments list by tens, loads the rest and reloads. */
	@Test
	public void commentsListLoadMoreAndReload() throws Exception {
		MagazineCommentActivity comments = Robolectric.buildActivity(MagazineCommentActivity.class,
				new Intent(app, MagazineCommentActivity.class).putExtra("Extra_NewsId", 1L)).setup().get();
		waitFor(() -> comments.comments.size() == 10);
		assertEquals("12", comments.countView.getText().toString());
		comments.loadMoreButton.performClick();
		waitFor(() -> comments.comments.size() == 12);
		assertEquals(0, comments.commentList.getFooterViewsCount());
		comments.findViewById(R.id.imagebtn_refresh).performClick();
		waitFor(() -> comments.comments.size() == 10 && !comments.loading);
	}

	/** An empty comment is refused; a sent one closes the screen and the list counts it. */
	@Test
	public void postedCommentIsCounted() throws Exception {
		signIn();
		MagazineCommentActivity comments = Robolectric.buildActivity(MagazineCommentActivity.class,
				new Intent(app, MagazineCommentActivity.class).putExtra("Extra_NewsId", 1L)).setup().get();
		waitFor(() -> comments.comments.size() == 10);
		comments.findViewById(R.id.btn_send_comment).performClick();
		Intent write = shadowOf(comments).getNextStartedActivity();
		MagazineSendCommentActivity send = Robolectric.buildActivity(MagazineSendCommentActivity.class, write).setup()
				.get();
		send.findViewById(R.id.btnSend).performClick();
		assertEquals(send.getString(R.string.magazine_comment_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(send.isFinishing());
		((EditText) send.findViewById(R.id.edtText)).setText("夏天多喝水");
		assertEquals("135", send.countText.getText().toString());
		send.findViewById(R.id.btnSend).performClick();
		waitFor(send::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		shadowOf(comments).receiveResult(write, Activity.RESULT_OK, null);
		waitFor(() -> "13".equals(comments.countView.getText().toString()));
	}
}
