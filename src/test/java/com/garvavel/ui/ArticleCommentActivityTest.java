package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mq.data.CachedBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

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
}
