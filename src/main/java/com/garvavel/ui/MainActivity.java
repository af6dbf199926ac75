package com.garvavel.ui;

import android.os.Bundle;

import com.garvavel.manager.GarvaVelManager;

/**
 * The launcher's splash screen: starts the manager and the shortcut check, then opens the first-run
 * screen or the main screen (at once when a pushed article brought the user here).
 */
public class MainActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		GarvaVelManager.init(this);
		GarvaVelManager.foreground = true;
		new StartNotificationServiceTask(this).execute();
		long delay = getIntent().getBooleanExtra("Extra_Push", false) ? 0 : 2000;
		handler.postDelayed(new MainRedirectRunnable(this), delay);
	}
}
