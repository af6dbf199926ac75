package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelManager;
import com.mq.model.Annotated;
import com.mq.model.BookGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class ImageNewsListActivityTest extends ServerTest {

	@Test
	public void newsFeedShowsFiveTitledTilesAPageWithRefreshAndClose() throws Exception {
		GarvaVelManager.settings.imageGuideShown = true;
		BookGroup feed = ImageListActivityTest.openFeed(app, 1, 30);
		ImageNewsListActivity a = Robolectric.buildActivity(ImageNewsListActivity.class,
				new Intent().putExtra("Extra_FeedID", 1L)).setup().visible().get();
		View page = a.pager.getChildAt(1);
		assertEquals("1/6", ((TextView) page.findViewById(R.id.page_index)).getText().toString());
		assertEquals(((Annotated) feed.items.get(4)).title,
				((TextView) page.findViewById(R.id.item5).findViewById(R.id.item_title)).getText().toString());

		page.findViewById(R.id.news_refresh).performClick();
		assertFalse(a.isFinishing());
		page.findViewById(R.id.CloseImage).performClick();
		assertTrue(a.isFinishing());
	}
}
