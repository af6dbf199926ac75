package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.common.AppUtils;
import com.mq.common.DiskCache;
import com.mq.data.DownloadList;
import com.mq.model.LocalItem;
import com.mq.model.SeriesItem;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.net.ResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest extends ServerTest {

	@Test
	public void theCategorysArticlesShowSixAPageAndARowOpensItsArticle() throws Exception {
		SeriesItem folder = subscribeWithFirstPage(1, 36);

		ArticleListActivity activity = Robolectric.buildActivity(ArticleListActivity.class,
				new Intent().putExtra("Extra_FeedID", 1L)).setup().visible().get();
		assertEquals(3, activity.adapter.getCount());
		assertEquals(1, activity.viewPager.getCurrentItem());
		View first = activity.holders.get(0).views[0];
		assertEquals("城市新开一座图书馆", ((TextView) first.findViewById(R.id.title1)).getText().toString());
		assertEquals("1/1", activity.holders.get(0).titleView.getText().toString());

		activity.holders.get(0).views[1].performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArticleContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1L, next.getLongExtra("Extra_CategoryId", 0));
		assertEquals("地铁新线路试运行", ((com.mq.model.ContentItem) folder.items.get(
				next.getIntExtra("Extra_ArrayListId", -1))).title);
	}

	/** A refresh that fills the first page, opened on two cached articles, shows all six rows. */
	@Test
	public void aRefreshThatFillsTheShortFirstPageShowsItsSixRows() throws Exception {
		SeriesItem folder = subscribeWithFirstPage(10, 2);
		ArticleListActivity activity = Robolectric.buildActivity(ArticleListActivity.class,
				new Intent().putExtra("Extra_FeedID", 10L)).setup().visible().get();

		ArticleListActivity.resetPages(activity);
		activity.loadPage(10L, 1, 0L);
		waitFor(() -> folder.items.size() == 36);
		ShadowLooper.idleMainLooper();
		assertEquals(((com.mq.model.ContentItem) folder.items.get(5)).title,
				activity.holders.get(0).titles[5].getText().toString());
		// The refresh time is written to internal storage, where only the app may read it.
		java.nio.file.Path date = java.nio.file.Paths.get(DiskCache.getDirPath(1, 10L), "date");
		waitFor(() -> java.nio.file.Files.getPosixFilePermissions(date).equals(
				java.nio.file.attribute.PosixFilePermissions.fromString("rw-------")));
	}

	/** News category id subscribed, with the first page the home screen loads (request 6). */
	private SeriesItem subscribeWithFirstPage(int id, int pageSize) throws Exception {
		LocalItem module = new LocalItem();
		module.type = 1;
		module.id = id;
		AppUtils.addToCategory(module, app);
		SeriesItem folder = ((GarvaVelApplication) app).findOrCreateRootFolder(id);
		GarvaVelManager.enqueueTask(new ApiRequest(6, ApiJson.buildHotListParams(id, 1, pageSize, 0L, 0L, false),
				new ResponseHandler() {
					@Override
					public void onDownloadList(DownloadList list) {
						folder.items.addAll(list.entries);
					}
				}));
		waitFor(() -> folder.items.size() == 2);
		return folder;
	}
}
