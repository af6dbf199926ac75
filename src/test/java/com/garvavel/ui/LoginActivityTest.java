package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.garvavel.manager.GarvaVelManager;
import com.mq.common.Md5Util;
import com.mq.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.ServerTest;

/** E-mail login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

	/** Registers a user on the stand-in server, as another device would have. */
	static void registerOnServer(String apiUrl, String email, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(apiUrl + "/user/register").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("{\"username\":\"" + email + "\",\"password\":\"" + Md5Util.md5(password) + "\",\"email\":\""
					+ email + "\",\"nickName\":\"Tester\"}").getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	static void typeAndLogin(LoginActivity activity, String email, String password) {
		((EditText) activity.findViewById(R.id.et_email)).setText(email);
		((EditText) activity.findViewById(R.id.et_password)).setText(password);
		activity.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void emailLogin() throws Exception {
		registerOnServer(server.apiUrl(), "reader@example.com", "secret1");

		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		typeAndLogin(activity, "not-an-address", "secret1");
		assertEquals("邮箱输入有误,请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());

		typeAndLogin(activity, "reader@example.com", "wrong-password");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		typeAndLogin(activity, "reader@example.com", "secret1");
		// The login asks the service for the cloud module list; its broadcast finishes the login.
		waitFor(() -> Shadows.shadowOf(app).peekNextStartedService() != null);
		Intent service = Shadows.shadowOf(app).getNextStartedService();
		assertTrue(service.getBooleanExtra("KEY_DOWNLOADMODULEINFO", false));
		app.sendBroadcast(new Intent("com.mq.garvavel.myservice.downloadmoduleinfo").putExtra("KEY_RESULT", true));
		waitFor(activity::isFinishing);
		assertEquals(activity.getString(R.string.text_login_succeed), ShadowToast.getTextOfLatestToast());

		// After a restart the user is still logged in, and requests carry the session.
		GarvaVelManager.destroy();
		GarvaVelManager.init(app);
		UserInfo user = GarvaVelManager.getAccount();
		assertTrue(user.loggedIn);
		assertEquals("reader@example.com", user.emailAddress);
		assertNotNull(GarvaVelManager.reportInfo.token);
		assertEquals(GarvaVelManager.reportInfo.token, user.token);
	}
}
