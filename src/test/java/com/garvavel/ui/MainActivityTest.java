package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidservice.GoogleService;

import com.garvavel.manager.GarvaVelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

	private Intent launch() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	/** The splash leads to the first run on a fresh install; an exit uploads the usage records, and a later launch opens the main screen. */
	@Test
	public void firstLaunchOpensTheFirstRunLaterLaunchesTheMainScreen() throws Exception {
		assertEquals(FirstRunActivity.class.getName(), launch().getComponent().getClassName());

		GarvaVelManager.settings.needFirstRun = false;
		Robolectric.buildService(GoogleService.class).create();
		CommonActivity.exitApp();
		waitFor(() -> GarvaVelManager.destroyed);
		for (String name : new String[] { "appIds", "runApps", "mobileRunApps" })
			waitFor(() -> new File(state.getRoot(), "sdk/stats-" + name).isFile());

		Intent next = launch();
		assertEquals(MainModuleActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("ExtData_ifShowCover", false));
		assertFalse(GarvaVelManager.destroyed);
	}
}
