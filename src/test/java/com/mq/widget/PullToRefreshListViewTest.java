package com.mq.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	private int calls;

	@Test
	public void pullPastHeaderAndReleaseRefreshesOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView list = new PullToRefreshListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setOnRefreshListener(new Callback() {
			public void onAction() {
				calls++;
			}
		});
		activity.setContentView(list);
		ShadowLooper.idleMainLooper();
		TextView text = (TextView) list.findViewById(R.id.pull_to_refresh_text);

		pull(list, 40); // half of it is less than the 50 px header: no refresh
		assertEquals(0, calls);
		pull(list, 300);
		assertEquals(1, calls);
		assertEquals(activity.getString(R.string.pull_to_refresh_refreshing_label), text.getText().toString());
		pull(list, 300); // ignored while refreshing
		assertEquals(1, calls);

		list.onRefreshComplete("2024");
		assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), text.getText().toString());
		assertEquals("2024", ((TextView) list.findViewById(R.id.pull_to_refresh_updated_at)).getText().toString());
		pull(list, 300);
		assertEquals(2, calls);
	}

	private static void pull(PullToRefreshListView list, int dy) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
		for (int i = 1; i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 20, 10 + dy * i / 4, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, 10 + dy, 0));
		ShadowLooper.idleMainLooper();
	}
}
