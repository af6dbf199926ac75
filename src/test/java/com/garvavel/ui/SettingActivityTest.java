package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garvavel.manager.GarvaVelManager;
import com.mq.common.AppUtils;
import com.mq.model.UserInfo;
import com.mq.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerTest;

/** The settings hub and its time-signal switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ServerTest {

	private static String text(SettingActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void hubShowsLoginFlowModeAndVersion() {
		UserInfo user = GarvaVelManager.getAccount();
		user.loggedIn = true;
		user.loginType = 4;
		user.nickname = "Renren user";
		GarvaVelManager.settings.flowControlType = 1;
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(a.getString(2131361968), text(a, R.id.login_status_text));
		assertEquals("Renren user", text(a, R.id.login_name_text));
		assertEquals(a.getString(2131361930), text(a, R.id.sync_mode_text));
		assertEquals(a.getString(2131361955) + AppUtils.versionName, text(a, R.id.versionText));
		assertTrue(AppUtils.versionName.length() > 0);

		user.clear();
		SettingActivity out = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(out.getString(2131361882), text(out, R.id.login_status_text));
	}

	@Test
	public void timeSignalSwitchPersists() {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		boolean before = GarvaVelManager.settings.timeSignalEnabled;
		a.findViewById(R.id.switch_view).performClick();
		AppSettings.settings = null;
		GarvaVelManager.init(app);
		assertEquals(!before, GarvaVelManager.settings.timeSignalEnabled);
	}
}
