package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelManager;
import com.mq.garvavel.wechat.WXEntryActivity;
import com.mq.net.ApiJson;
import com.mq.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ArticleContentActivityTest extends ArticleJobs {

	private static View popupButton(int id) {
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView().findViewById(id);
	}

	/** Title, source, time and body show; once the page is in, the 3 latest of 4 comments follow. */
	@Test
	public void readsArticleWithItsLatestComments() throws Exception {
		signIn();
		comment(3, "第三条");
		comment(3, "第四条");
		newsList(2);
		ArticleContentActivity a = openArticle(2, 0);
		waitFor(() -> a.findViewById(R.id.content_container).getVisibility() == View.VISIBLE);
		assertEquals("新款手机发布", ((TextView) a.findViewById(R.id.article_title)).getText().toString());
		assertEquals("科技日报", ((TextView) a.findViewById(R.id.article_source)).getText().toString());
		assertEquals(CommonActivity.formatTime(1380108000000L),
				((TextView) a.findViewById(R.id.article_time)).getText().toString());
		ShadowWebView web = shadowOf(a.contentWebView);
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("新机电池更耐用"));

		web.getWebViewClient().onPageFinished(a.contentWebView, null);
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		waitFor(() -> a.commentSection.getChildCount() == 3);
		assertEquals("第四条", ((TextView) a.commentSection.getChildAt(0).findViewById(R.id.type_number)).getText());
		assertEquals("4", ((TextView) a.findViewById(R.id.btn_comment_header)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_more_comments).getVisibility());
	}

	/** Like shows the heart and +1 at once and counts once on the server; a second tap adds nothing. */
	@Test
	public void likeAddsOne() throws Exception {
		newsList(1);
		ArticleContentActivity a = openArticle(1, 0);
		TextView count = a.findViewById(R.id.like_count);
		assertEquals("12", count.getText().toString());
		a.findViewById(R.id.like).performClick();
		a.findViewById(R.id.like).performClick();
		assertEquals("13", count.getText().toString());
		waitFor(() -> ApiJson.parseArticleComments(post("/ext/news/list", "{\"categoryId\":1}"))
				.entries.stream().anyMatch(i -> ((com.mq.model.ContentItem) i).id == 1
						&& ((com.mq.model.ContentItem) i).updatedAt == 13));
	}

	/** Favourite from the share panel: the server keeps it and the screen says so. */
	@Test
	public void favouriteIsAdded() throws Exception {
		String token = signIn();
		newsList(1);
		ArticleContentActivity a = openArticle(1, 1);
		a.findViewById(R.id.share).performClick();
		popupButton(R.id.btn_favorite).performClick();
		waitFor(() -> "已添加至收藏列表".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(post("/ext/news/get_favorite", "{\"token\":\"" + token + "\"}").contains("\"id\":2"));
	}

	/** Without a login the favourite button opens the login screen for a result. */
	@Test
	public void favouriteWithoutLoginOpensLogin() throws Exception {
		newsList(1);
		ArticleContentActivity a = openArticle(1, 0);
		a.findViewById(R.id.share).performClick();
		popupButton(R.id.btn_favorite).performClick();
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.garvavel.ui.LoginActivity", login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("KEY_REQ_RESULT", false));
	}

	/** A+ raises the font by 2 in the page and in the saved settings. */
	@Test
	public void fontSizePersists() throws Exception {
		newsList(1);
		ArticleContentActivity a = openArticle(1, 0);
		a.findViewById(R.id.btn_font).performClick();
		popupButton(R.id.btn_size_increase).performClick();
		assertEquals(20, GarvaVelManager.settings.fontSize);
		assertEquals(20, a.contentWebView.getSettings().getDefaultFontSize());
		assertEquals(20, AppSettings.loadSettings(app).fontSize);
		assertTrue(((TextView) popupButton(R.id.text_font_size)).getText().toString().endsWith("20"));
	}

	/** Mail and SMS open their apps with the title; WeChat moments opens WeChat's screen and Weibo the forward editor. */
	@Test
	public void sharesByMailSmsWechatAndWeibo() throws Exception {
		newsList(1);
		ArticleContentActivity a = openArticle(1, 0);
		// Once the page is in, a touch takes the screenshot the WeChat share sends.
		shadowOf(a.contentWebView).getWebViewClient().onPageFinished(a.contentWebView, null);
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ShadowApplication apps = shadowOf(app);
		int[] buttons = { R.id.btn_mail, R.id.btn_sms, R.id.btn_wechattimeline, R.id.btn_weibo };
		String[] actions = { Intent.ACTION_SEND, Intent.ACTION_SENDTO };
		String[] screens = { WXEntryActivity.class.getName(), WeiboForwardEditor.class.getName() };
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(R.id.share).performClick();
			popupButton(buttons[i]).performClick();
			Intent sent = apps.getNextStartedActivity();
			assertFalse(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
			if (i >= 2) {
				assertEquals(screens[i - 2], sent.getComponent().getClassName());
				continue;
			}
			assertEquals(actions[i], sent.getAction());
			String text = sent.getStringExtra(i == 1 ? "sms_body" : Intent.EXTRA_TEXT);
			assertTrue(text, text.contains("城市新开一座图书馆"));
		}
	}
}
