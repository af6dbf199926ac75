package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mq.data.CachedBitmap;
import com.mq.weibo.WeiboManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ArticleCommentActivityTest extends ArticleJobs {

	private ArticleCommentActivity openComments(long newsId) {
		Intent intent = new Intent(app, ArticleCommentActivity.class).putExtra("Extra_NewsId", newsId);
		return Robolectric.buildActivity(ArticleCommentActivity.class, intent).setup().visible().get();
	}

	/** The list comes in pages of 10; the footer button loads the rest and goes at the end. */
	@Test
	public void commentsComeInPagesOfTen() throws Exception {
		signIn();
		for (int i = 1; i <= 12; i++) {
			comment(2, "评论" + i);
		}
		ArticleCommentActivity a = openComments(2);
		waitFor(() -> a.comments.size() == 10);
		assertEquals("12", a.commentCountView.getText().toString());
		assertEquals("评论12", ((CachedBitmap) a.comments.get(0)).note);
		a.loadMoreButton.performClick();
		waitFor(() -> a.comments.size() == 12);
		assertEquals("评论1", ((CachedBitmap) a.comments.get(11)).note);
		assertEquals(0, a.commentList.getFooterViewsCount());
	}

	/** An empty comment is refused; a sent one closes the editor and shows in the reloaded list. */
	@Test
	public void writtenCommentShowsAfterReload() throws Exception {
		signIn();
		ArticleCommentActivity list = openComments(4);
		waitFor(() -> !list.isLoading);
		list.findViewById(R.id.id_nav_bar_comment).performClick();
		ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(4L, open.intent.getLongExtra("Extra_ArticleId", 0));

		ArticleSendCommentActivity editor = Robolectric.buildActivity(ArticleSendCommentActivity.class, open.intent)
				.setup().visible().get();
		editor.findViewById(R.id.btnSend).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) editor.findViewById(R.id.edtText)).setText("这条新闻不错");
		assertEquals("134", ((TextView) editor.findViewById(R.id.countText)).getText().toString());
		editor.findViewById(R.id.btnSend).performClick();
		waitFor(editor::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

		shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, null);
		waitFor(() -> list.comments.size() == 1);
		CachedBitmap mine = (CachedBitmap) list.comments.get(0);
		assertEquals("这条新闻不错", mine.note);
		assertEquals("读者", mine.name);
		assertTrue(list.commentList.getAdapter().getCount() >= 1);
	}

	/** Ticking the Weibo box signs in to Weibo; a sent comment then also goes to the article's Weibo post. */
	@Test
	public void commentSyncsToWeibo() throws Exception {
		System.setProperty("weibo.api", server.url() + "/weibo");
		CommonActivity.weiboShare = null;
		WeiboManager.token = null;
		try {
			signIn();
			ArticleSendCommentActivity editor = Robolectric.buildActivity(ArticleSendCommentActivity.class,
					new Intent(app, ArticleSendCommentActivity.class).putExtra("Extra_ArticleId", 5L)).setup().visible().get();
			CheckBox sync = editor.findViewById(R.id.ckSinaWeibo);
			assertFalse(sync.isChecked());
			sync.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			waitFor(sync::isChecked);
			((EditText) editor.findViewById(R.id.edtText)).setText("主队踢得好");
			editor.findViewById(R.id.btnSend).performClick();
			waitFor(editor::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
			String weibo = new String(Files.readAllBytes(new File(state.getRoot(), "weibo.json").toPath()), "UTF-8");
			assertTrue(weibo, weibo.contains("主队踢得好") && weibo.contains("3620000000000005"));
		} finally {
			System.clearProperty("weibo.api");
			WeiboManager.token = null;
		}
	}
}
