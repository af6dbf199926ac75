package com.mq.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SwitcherViewTest {
	@Test
	public void tapFlipsStateAndTellsListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwitcherView view = new SwitcherView(activity, null);
		activity.setContentView(view);
		ShadowLooper.idleMainLooper();
		final List<Boolean> results = new ArrayList<Boolean>();
		view.setOnSwitchListener(new StateListener() {
			public void onResult(boolean on) {
				results.add(on);
			}
		});
		view.setSwitchState(true);
		tap(view);
		tap(view);
		assertEquals("[false, true]", results.toString());
	}

	private static void tap(SwitcherView view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper();
	}
}
