package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garvavel.manager.GarvaVelManager;
import com.mq.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerTest;

/** Registration and the show-password box. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest extends ServerTest {

	private static RegistActivity register(String email) {
		RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editTextEmail)).setText(email);
		((EditText) activity.findViewById(R.id.editTextPassword)).setText("secret1");
		((EditText) activity.findViewById(R.id.editTextNickname)).setText("Newcomer");
		activity.findViewById(R.id.buttonLogin).performClick();
		return activity;
	}

	@Test
	public void registerThenTheAddressIsTaken() throws Exception {
		RegistActivity first = register("new@example.com");
		waitFor(first::isFinishing);
		assertEquals(first.getString(R.string.regist_success), ShadowToast.getTextOfLatestToast());
		UserInfo user = GarvaVelManager.getAccount();
		assertTrue(user.loggedIn);
		assertEquals("new@example.com", user.username);
		assertEquals("Newcomer", user.nickname);
		assertEquals(GarvaVelManager.settings.token, user.token);
		assertFalse(user.token.isEmpty());
		assertEquals(SettingSyncActivity.class.getName(),
				Shadows.shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		register("new@example.com");
		waitFor(() -> "用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void showPassword() {
		RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
		CheckBox show = activity.findViewById(R.id.checkBoxAgree);
		EditText password = activity.findViewById(R.id.editTextPassword);
		show.setChecked(true);
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
		show.setChecked(false);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
	}
}
