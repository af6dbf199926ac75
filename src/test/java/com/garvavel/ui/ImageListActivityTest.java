package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.data.JobQueue;
import com.mq.data.QueueHolder;
import com.mq.model.Annotated;
import com.mq.model.BookGroup;
import com.mq.model.ItemBase;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.net.ResponseHandler;
import com.mq.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class ImageListActivityTest extends ServerTest {

	/** Fills a feed's first page as the main screen does before it opens a picture module. */
	static BookGroup openFeed(Application app, long id, int size) throws Exception {
		BookGroup feed = new BookGroup(id, "风景", null, null);
		((GarvaVelApplication) app).getRecords().add(feed);
		GarvaVelManager.enqueueTask(new ApiRequest(12, ApiJson.buildCategoryPageParams(id, 1, size, 0L), new ResponseHandler() {
			@Override
			public void onJobQueue(JobQueue queue) {
				for (Object job : queue.jobs)
					feed.items.add(new Annotated((ItemBase) job));
			}
		}, 2, id, 1, 0L));
		waitFor(() -> !feed.items.isEmpty());
		return feed;
	}

	/** Fills one group's pictures as the list screens do before they open a viewer. */
	static Annotated openGroup(BookGroup feed, int index) throws Exception {
		Annotated group = (Annotated) feed.items.get(index);
		GarvaVelManager.enqueueTask(new ApiRequest(13, ApiJson.buildListTypeParams(group.id), new ResponseHandler() {
			@Override
			public void onResult(QueueHolder pictures) {
				group.items = pictures.items;
			}
		}));
		waitFor(() -> !group.items.isEmpty());
		return group;
	}

	static ImageListActivity start() {
		return Robolectric.buildActivity(ImageListActivity.class, new Intent().putExtra("Extra_FeedID", 1L)).setup().visible().get();
	}

	static void drag(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 10, 0));
	}

	@Test
	public void gridShowsSevenAPageLoadsMoreAtTheEndAndRefreshesAtTheStart() throws Exception {
		GarvaVelManager.settings.imageGuideShown = true;
		BookGroup feed = openFeed(app, 1, 42);
		ImageListActivity a = start();
		View page = a.pager.getChildAt(1);
		assertEquals("1/6", ((TextView) page.findViewById(R.id.grid_page_label)).getText().toString());
		assertEquals("风景", ((TextView) page.findViewById(R.id.grid_title)).getText().toString());
		waitFor(() -> ((ImageView) page.findViewById(R.id.grid_image6)).getDrawable() != null);

		a.pager.setCurrentItem(6, false);
		new ImageListPageListener(a).onPageScrollStateChanged(0);
		waitFor(() -> feed.items.size() == 46 && a.isLoaded);
		assertEquals(7 + 2, a.adapter.getCount());

		a.pager.setCurrentItem(0, false);
		waitFor(() -> feed.items.size() == 42 && a.isLoaded);
		assertTrue(a.lastRefreshText.startsWith("上次刷新:"));
	}

	@Test
	public void tappingAThumbnailShowsProgressThenOpensTheViewer() throws Exception {
		GarvaVelManager.settings.imageGuideShown = true;
		BookGroup feed = openFeed(app, 1, 42);
		ImageListActivity a = start();
		a.pager.getChildAt(1).findViewById(R.id.grid_image2).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertNotNull(progress.findViewById(R.id.cancelButton));
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("Imgdetail_Index", -1));
		assertFalse(((Annotated) feed.items.get(2)).items.isEmpty());
	}

	@Test
	public void guideShowsOnlyUntilItIsDragged() throws Exception {
		openFeed(app, 1, 42);
		ImageListActivity first = start();
		Dialog guide = first.dialog;
		assertTrue(guide.isShowing());
		drag(guide.findViewById(R.id.iv));
		assertFalse(guide.isShowing());
		assertTrue(AppSettings.loadSettings(app).imageGuideShown);
		first.finish();
		assertEquals(null, start().dialog);
	}

	/** Dragging back from the first grid page shows the refresh texts on the first page. */
	@Test
	public void pullBackShowsRefreshTextsOnTheFirstPage() throws Exception {
		GarvaVelManager.settings.imageGuideShown = true;
		openFeed(app, 1, 42);
		ImageListActivity a = start();
		TextView first = (TextView) a.pager.getChildAt(0).findViewById(R.id.label);
		ImageListPageListener pull = new ImageListPageListener(a);
		pull.onPageScrolled(0, 0.9F, 0);
		assertEquals(a.getString(R.string.refresh_tips), first.getText().toString());
		pull.onPageScrolled(0, 0.3F, 0);
		assertEquals(a.getString(R.string.down_tips), first.getText().toString());
	}
}
