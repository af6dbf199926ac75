package androidservice;

import android.view.MotionEvent;
import android.view.View;

/** Pressed image on down, normal image on up; the click still fires. */
final class ScreenshotPrevTouchListener implements View.OnTouchListener {
	final AdAppInfoActivity activity;

	ScreenshotPrevTouchListener(AdAppInfoActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.prevButton.setBackgroundDrawable(activity.shotButtonDrawables[2]);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.prevButton.setBackgroundDrawable(activity.shotButtonDrawables[0]);
		}
		return false;
	}
}
