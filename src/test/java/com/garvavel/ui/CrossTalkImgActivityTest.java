package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.garvavel.manager.GarvaVelApplication;
import com.mq.common.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class CrossTalkImgActivityTest extends ServerTest {

	/** A row's picture loads; tapping it shows it in the viewer, whose Save copies it to the pictures folder. */
	@Test
	public void pictureFromTheListShownAndSaved() throws Exception {
		CrossTalkListActivity list = CrossTalkListActivityTest.openFirstPage((GarvaVelApplication) app, 1L);
		// the first item's row (position 1, under the pull header, which leaves the screen once the picture grows the row)
		waitFor(() -> list.listView.getChildAt(1 - list.listView.getFirstVisiblePosition()) != null);
		View row = list.listView.getChildAt(1 - list.listView.getFirstVisiblePosition());
		View thumbnail = row.findViewById(R.id.thumbnail);
		waitFor(thumbnail::hasOnClickListeners);
		assertEquals(View.GONE, row.findViewById(R.id.progressbar).getVisibility());
		thumbnail.performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertTrue(started.getStringExtra("Ext_ImgUrl").endsWith("images/talk-1.png"));

		CrossTalkImgActivity viewer = Robolectric.buildActivity(CrossTalkImgActivity.class, started).setup().get();
		assertNotNull(((BitmapDrawable) viewer.imageView.getDrawable()).getBitmap());
		viewer.findViewById(R.id.imgSave).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("图片已保存至" + AppUtils.picturesDir, ShadowToast.getTextOfLatestToast());
		assertTrue(new File(AppUtils.picturesDir, "talk-1.png").isFile());
	}

	/** Save still answers on a viewer opened before the previous one closed. */
	@Test
	public void saveAfterTheEarlierViewerCloses() {
		ActivityController<CrossTalkImgActivity> earlier = Robolectric.buildActivity(CrossTalkImgActivity.class).setup();
		CrossTalkImgActivity viewer = Robolectric.buildActivity(CrossTalkImgActivity.class).setup().get();
		earlier.pause().stop().destroy();
		viewer.findViewById(R.id.imgSave).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("图片下载中,请稍后再保存", ShadowToast.getTextOfLatestToast());
	}

	/** A GIF is downloaded with a progress bar and then shown in the web view. */
	@Test
	public void gifDownloadedThenShown() throws Exception {
		CrossTalkImgActivity viewer = Robolectric.buildActivity(CrossTalkImgActivity.class, new Intent()
				.putExtra("Ext_isGif", true).putExtra("Ext_ImgUrl", server.resUrl() + "images/talk-1.png")).setup().get();
		assertEquals(View.VISIBLE, viewer.webView.getVisibility());
		waitFor(() -> viewer.progressBar.getVisibility() == View.GONE && shadowOf(viewer.webView).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(viewer.webView).getLastLoadDataWithBaseURL().data.contains("file://" + AppUtils.imageDir));
	}
}
