package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.mq.garvavel.wechat.WXEntryActivity;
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
	public void tapShowsTheBottomBarWhoseButtonsLikeShareToWechatAndClose() throws Exception {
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

		// With WeChat on the device, 分享 → 微信 hands the shown picture to WeChat's screen.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
		waitFor(() -> a.adapter.getBitmap(0) != null);
		bar.findViewById(R.id.publock_bottom_share).performClick();
		a.menuView.findViewById(R.id.zhuanfa_weixin_bg).performClick();
		assertEquals(WXEntryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		bar.findViewById(R.id.publock_bottom_delete).performClick();
		assertTrue(a.isFinishing());
	}
}
