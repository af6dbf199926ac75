package com.mq.common;

import static org.junit.Assert.assertFalse;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherShortcutTest {

	/** A launcher that refuses the favourites query. */
	public static class RefusingLauncher extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			throw new SecurityException("permission denied");
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A refused query counts as "no shortcut" (so the prompt comes) instead of failing the start task. */
	@Test
	public void refusedQueryMeansNoShortcut() {
		Robolectric.setupContentProvider(RefusingLauncher.class, "com.android.launcher2.settings");
		assertFalse(AppUtils.hasLauncherShortcut(RuntimeEnvironment.getApplication()));
	}
}
