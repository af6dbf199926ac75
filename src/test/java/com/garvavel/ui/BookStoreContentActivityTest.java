package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelApplication;
import com.mq.model.PageDetail;
import com.mq.model.SeriesGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class BookStoreContentActivityTest extends ServerTest {
	private PageDetail book;

	/** The category list as the store leaves it: its first book with the cover the row loaded. */
	@Before
	public void openList() throws Exception {
		((GarvaVelApplication) app).getSearchResults().add(new SeriesGroup(1L, "都市言情", null, null));
		BookStoreListActivtiy list = Robolectric.buildActivity(BookStoreListActivtiy.class,
				new Intent().putExtra("Extra_FeedID", 1L)).setup().visible().get();
		waitFor(() -> !list.feed.items.isEmpty());
		book = (PageDetail) list.feed.items.get(0);
		for (int i = 0; i < 200 && book.image == null; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	private BookStoreContentActivity details() {
		return Robolectric.buildActivity(BookStoreContentActivity.class,
				new Intent().putExtra("Extra_FeedID", 1L).putExtra("Extra_Pos", 0)).setup().get();
	}

	/** A book shows its cover, title, information, rating and summary. */
	@Test
	public void showsTheBookDetails() {
		BookStoreContentActivity details = details();
		assertNotNull(book.image);
		assertSame(book.image, ((BitmapDrawable) ((ImageView) details.findViewById(R.id.coverImage)).getDrawable()).getBitmap());
		assertEquals("天价剩女：挑战魔性总裁", ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("作者一/BIG5繁体/示例出版社", ((TextView) details.findViewById(R.id.txtInfo)).getText().toString());
		RatingBar rating = (RatingBar) details.findViewById(R.id.ratingBar);
		assertEquals(View.VISIBLE, rating.getVisibility());
		assertEquals(1f, rating.getRating(), 0f);
		assertTrue(((TextView) details.findViewById(R.id.txtSummary)).getText().toString().contains("简介"));
	}

	/** The share popup copies the book to the clipboard and hands it to an SMS app. */
	@Test
	public void sharesTheBook() {
		BookStoreContentActivity details = details();
		details.findViewById(R.id.btnAdd).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.share_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("天价剩女：挑战魔性总裁"));

		details.findViewById(R.id.btnAdd).performClick();
		popup.getContentView().findViewById(R.id.share_sms).performClick();
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("简介"));
	}
}
