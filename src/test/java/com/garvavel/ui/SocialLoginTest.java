package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garvavel.manager.GarvaVelManager;
import com.mq.model.UserInfo;
import com.mq.weibo.WeiboManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.ServerTest;

/** Sign-in through the Sina Weibo, Tencent Weibo, QQ and Renren stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest extends ServerTest {

	/** Points the Weibo API at the stand-in server and forgets sessions of earlier tests. */
	@Before
	public void weiboAtTheStandIn() {
		System.setProperty("weibo.api", server.url() + "/weibo");
		System.setProperty("weibo.upload", server.url() + "/weibo");
		CommonActivity.weiboShare = null;
		CommonActivity.weiboSession = null;
		CommonActivity.homeManager = null;
		CommonActivity.detailManager = null;
		WeiboManager.token = null;
	}

	@After
	public void weiboBack() {
		System.clearProperty("weibo.api");
		System.clearProperty("weibo.upload");
	}

	/** Signs in with the service behind the button, as far as the login screen closing. */
	private UserInfo signIn(int button) throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(button).performClick();
		waitFor(() -> Shadows.shadowOf(app).peekNextStartedService() != null);
		Shadows.shadowOf(app).getNextStartedService();
		app.sendBroadcast(new Intent("com.mq.garvavel.myservice.downloadmoduleinfo").putExtra("KEY_RESULT", true));
		waitFor(activity::isFinishing);
		UserInfo user = GarvaVelManager.getAccount();
		assertTrue(user.loggedIn);
		return user;
	}

	@Test
	public void sinaWeibo() throws Exception {
		UserInfo user = signIn(R.id.login_by_sina);
		assertEquals("微博读者小蓝", user.nickname);
		assertEquals(2, user.loginType);
		// The server keeps the nickname the Weibo profile gave.
		GarvaVelManager.destroy();
		GarvaVelManager.init(app);
		assertEquals("微博读者小蓝", GarvaVelManager.getAccount().nickname);
	}

	@Test
	public void tencentWeiboQqAndRenren() throws Exception {
		assertEquals(3, signIn(R.id.login_by_qq).loginType);
		assertEquals("腾讯微博用户", GarvaVelManager.getAccount().nickname);
		UserInfo qq = signIn(R.id.login_by_wechat);
		assertEquals(5, qq.loginType);
		assertEquals("QQ用户", qq.nickname);
		UserInfo renren = signIn(R.id.login_by_wechat_friend);
		assertEquals(4, renren.loginType);
		assertEquals("人人网用户", renren.nickname);
	}
}
