package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mq.common.AppUtils;
import com.mq.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class SettingCacheVersionTest extends ServerTest {

	/** Settings shows the size of the image and reply caches; Clear shows "clearing", then 0B. */
	@Test
	public void cacheSizeThenCleared() throws Exception {
		File image = new File(AppUtils.imageDir, "cover.jpg");
		try (FileOutputStream out = new FileOutputStream(image)) {
			out.write(new byte[1536]);
		}
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView size = (TextView) settings.findViewById(R.id.cache_size_text);
		String label = settings.getString(R.string.cache_size_text);
		waitFor(() -> size.getText().toString().startsWith(label) && size.getText().toString().endsWith("KB"));

		settings.onClickClearCache(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm_button).performClick();
		assertEquals(settings.getString(R.string.cache_clearing_text), ShadowToast.getTextOfLatestToast());
		waitFor(() -> size.getText().toString().equals(label + "0B"));
		assertFalse(image.exists());
	}

	/** Check version: "already newest" at the server's own version; "network error" with the server down. */
	@Test
	public void checkVersionFromSettings() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		checkShows(settings, R.string.version_alreadynew_text);
		server.stop();
		checkShows(settings, R.string.err_net_text);
	}

	/** Taps "check version", runs the service it starts and waits for the toast. */
	private void checkShows(SettingActivity settings, int text) throws Exception {
		settings.onClickCheckVersion(null);
		Intent check = shadowOf(app).getNextStartedService();
		Robolectric.buildService(MyService.class, check).create().startCommand(0, 1);
		waitFor(() -> settings.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}
}
