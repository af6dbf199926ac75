package com.mq.garvavel.wechat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garvavel.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerTest;

/** Sharing a web page to WeChat moments through the WeChat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends ServerTest {

	@Test
	public void shareToMoments() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Context context = from;
		WXEntryActivity.shareWebpage(context, "A story", "Worth reading", "http://example.com/s", null);
		Intent share = Shadows.shadowOf(from).getNextStartedActivity();
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, share).setup().get();

		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent reply = Shadows.shadowOf(entry).getNextStartedActivity();
		Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
		assertEquals(entry.getString(R.string.weixin_errcode_success), ShadowToast.getTextOfLatestToast());
	}
}
