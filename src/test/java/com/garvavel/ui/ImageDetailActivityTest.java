package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.eldarex.adapter.ImageDetailAdapter;
import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.garvavel.wechat.WXEntryActivity;
import com.mq.model.Annotated;
import com.mq.model.Annotation;
import com.mq.model.BookGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest extends ServerTest {

	/** Opens the viewer on the first group of feed 1 (two pictures), as the grid does. */
	ImageDetailActivity open() throws Exception {
		ImageDetailAdapter.setSharedBitmap(null);
		BookGroup feed = ImageListActivityTest.openFeed(app, 1, 42);
		ImageListActivityTest.openGroup(feed, 0);
		return Robolectric.buildActivity(ImageDetailActivity.class,
				new Intent().putExtra("Extra_FeedID", 1L).putExtra("Imgdetail_Index", 0)).setup().visible().get();
	}

	String count(ImageDetailActivity a) {
		return ((TextView) a.toolbarPopup.getContentView().findViewById(R.id.viewtool_count)).getText().toString();
	}

	@Test
	public void viewerSwipesCountsZoomsOnDoubleTapAndTogglesTheToolbarOnTap() throws Exception {
		ImageDetailActivity a = open();
		assertEquals("1/2", a.pageCounter.getText().toString());
		assertEquals("5", count(a));
		waitFor(() -> ImageDetailAdapter.getSharedBitmap() != null);

		ImageDetailGestureListener gestures = new ImageDetailGestureListener(a, (byte) 0);
		MotionEvent tap = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0);
		gestures.onDoubleTap(tap);
		assertEquals(2.5F, a.scale, 0F);
		assertNotEquals(new Matrix(), a.getCurrentImage().getImageMatrix());
		gestures.onSingleTapConfirmed(tap);
		assertTrue(a.toolbarPopup.isShowing());
		gestures.onSingleTapConfirmed(tap);
		assertFalse(a.toolbarPopup.isShowing());

		a.viewPager.setCurrentItem(1, false);
		assertEquals("2/2", a.pageCounter.getText().toString());
		assertEquals("2", count(a));
	}

	@Test
	public void likeCountsOncePerPicture() throws Exception {
		ImageDetailActivity a = open();
		a.toolbarPopup.getContentView().findViewById(R.id.viewtool_favorite).performClick();
		a.toolbarPopup.getContentView().findViewById(R.id.viewtool_favorite).performClick();
		assertEquals("6", count(a));
		File counters = new File(state.getRoot(), "counters.json");
		waitFor(() -> counters.isFile() && new String(Files.readAllBytes(counters.toPath()), "UTF-8").contains("101"));
		assertEquals(1, new JSONObject(new String(Files.readAllBytes(counters.toPath()), "UTF-8"))
				.getJSONObject("pic").getJSONObject("101").getInt("likeTimes"));
	}

	@Test
	public void saveCopiesThePictureAndWallpaperAsksTheSystem() throws Exception {
		ImageDetailActivity a = open();
		String url = ((Annotation) ((Annotated) a.feed.items.get(0)).items.get(0)).title;
		waitFor(() -> ImageItem.isCached(url));
		a.toolbarPopup.getContentView().findViewById(R.id.viewtool_modify).performClick();
		assertEquals(AppUtils.picturesDir, ShadowToast.getTextOfLatestToast());
		assertTrue(new File(AppUtils.picturesDir, "1-1.png").isFile());
		a.toolbarPopup.getContentView().findViewById(R.id.viewtool_report).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals("android.intent.action.ATTACH_DATA", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void shareMenuHandsThePictureToTheForwardEditorAndToWechat() throws Exception {
		ImageDetailActivity a = open();
		a.toolbarPopup.getContentView().findViewById(R.id.viewtool_share).performClick();
		assertTrue(ImageDetailActivity.menuPopup.isShowing());
		a.menuView.findViewById(R.id.zhuanfa_qqzone_bg).performClick();
		assertFalse(ImageDetailActivity.menuPopup.isShowing());
		Intent send = shadowOf(a).getNextStartedActivity();
		assertEquals(WeiboForwardEditor.class.getName(), send.getComponent().getClassName());
		assertEquals(2, send.getIntExtra("KEY_FORWARD_TYPE", -1));
		assertTrue(send.getStringExtra("KEY_IMAGEURL").endsWith("pics/1-1.png"));

		// With WeChat on the device, 微信 hands the shown picture to WeChat's screen.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
		waitFor(() -> ImageDetailAdapter.getSharedBitmap() != null);
		a.toolbarPopup.getContentView().findViewById(R.id.viewtool_share).performClick();
		a.menuView.findViewById(R.id.zhuanfa_weixin_bg).performClick();
		assertEquals(WXEntryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
