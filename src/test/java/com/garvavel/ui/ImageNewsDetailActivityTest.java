package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mq.model.BookGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class ImageNewsDetailActivityTest extends ServerTest {

	/** The bottom bar's buttons reach the actions their listener numbers stand for. */
	@Test
	public void tapShowsTheBottomBarWhoseButtonsLikeAndClose() throws Exception {
		BookGroup feed = ImageListActivityTest.openFeed(app, 1, 30);
		ImageListActivityTest.openGroup(feed, 0);
		ImageNewsDetailActivity a = Robolectric.buildActivity(ImageNewsDetailActivity.class,
				new Intent().putExtra("Extra_FeedID", 1L).putExtra("Imgdetail_Index", 0)).setup().visible().get();
		assertEquals("1/2", a.counterView.getText().toString());
		a.pager.getChildAt(0).performClick();
		assertTrue(a.actionPopup.isShowing());
		View bar = a.actionPopup.getContentView();
		bar.findViewById(R.id.publock_bottom_photos).performClick();
		assertEquals("6", ((TextView) bar.findViewById(R.id.badge_view)).getText().toString());
		bar.findViewById(R.id.publock_bottom_delete).performClick();
		assertTrue(a.isFinishing());
	}
}
