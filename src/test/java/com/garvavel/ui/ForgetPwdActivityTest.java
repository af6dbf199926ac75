package com.garvavel.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerTest;

/** Forgotten password: the server's answer is shown, and a taken request closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest extends ServerTest {

	@Test
	public void serverMessageIsShown() throws Exception {
		LoginActivityTest.registerOnServer(server.apiUrl(), "forgot@example.com", "secret1");
		ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.email_input)).setText("forgot@example.com");
		activity.findViewById(R.id.send_btn).performClick();
		waitFor(activity::isFinishing);
		assertEquals("找回密码的邮件已发送至 forgot@example.com", ShadowToast.getTextOfLatestToast());
	}
}
