package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mq.common.AppUtils;
import com.mq.model.ContentItem;
import com.mq.model.LocalItem;
import com.mq.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectListActivityTest extends ArticleJobs {

	/** The favourites module, as the main screen registers it at start. */
	@Before
	public void addFavouritesModule() {
		LocalItem module = new LocalItem();
		module.type = 98;
		module.id = 98;
		module.title = "我的收藏";
		AppUtils.addToCategory(module, app);
	}

	private CollectListActivity openFavourites() {
		Intent intent = new Intent(app, CollectListActivity.class).putExtra("Extra_FeedID", 98L);
		return Robolectric.buildActivity(CollectListActivity.class, intent).setup().visible().get();
	}

	/** A news and a magazine favourite are listed; a slot opens its article; a removed one drops out. */
	@Test
	public void favouritesAreListedOpenedAndRemoved() throws Exception {
		String token = signIn();
		post("/ext/news/add_favorite", "{\"token\":\"" + token + "\",\"id\":1}");
		post("/ext/information/add_favorite", "{\"token\":\"" + token + "\",\"id\":2}");
		CollectListActivity c = openFavourites();
		// The paging guide goes at the first swipe on it and stays away (the flag is saved).
		long t = SystemClock.uptimeMillis();
		View guide = c.dialog.getWindow().getDecorView().findViewById(android.R.id.content);
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 50, 0));
		assertFalse(c.dialog.isShowing());
		assertTrue(AppSettings.loadSettings(app).firstDialogShown);
		waitFor(() -> c.collectList.items.size() == 2);
		assertEquals(2, ((ContentItem) c.collectList.items.get(1)).type);
		View page = c.viewPager.getChildAt(0);
		View news = page.findViewById(R.id.pnews_layout_bigimg);
		assertEquals("城市新开一座图书馆", ((TextView) news.findViewById(R.id.top_layout_title)).getText().toString());
		View magazine = page.findViewById(R.id.pnews_layout_text_upleft);
		assertEquals("如何挑选移动电源", ((TextView) magazine.findViewById(R.id.single_title)).getText().toString());

		magazine.performClick();
		assertEquals("com.garvavel.ui.MagazineContentActivity",
				shadowOf(c).getNextStartedActivityForResult().intent.getComponent().getClassName());
		news.performClick();
		ShadowActivity.IntentForResult open = shadowOf(c).getNextStartedActivityForResult();
		assertEquals(8000L, open.intent.getLongExtra("Extra_CategoryId", 0));
		ArticleContentActivity article = Robolectric.buildActivity(ArticleContentActivity.class, open.intent)
				.setup().visible().get();
		article.findViewById(R.id.share).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_favorite).performClick();
		waitFor(() -> "已从收藏列表移除".equals(ShadowToast.getTextOfLatestToast()));
		article.findViewById(R.id.btn_back).performClick();

		shadowOf(c).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
		waitFor(() -> c.collectList.items.size() == 1);
		assertEquals(2L, ((ContentItem) c.collectList.items.get(0)).id);
	}

	/** Without a login the favourites screen opens the login screen first. */
	@Test
	public void withoutLoginOpensLogin() throws Exception {
		CollectListActivity c = openFavourites();
		assertEquals("com.garvavel.ui.LoginActivity",
				shadowOf(c).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
