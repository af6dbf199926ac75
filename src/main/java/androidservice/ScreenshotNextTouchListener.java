package androidservice;

import android.view.MotionEvent;
import android.view.View;

/** Pressed image on down, normal image on up; the click still fires. */
final class ScreenshotNextTouchListener implements View.OnTouchListener {
	final AdAppInfoActivity activity;

	ScreenshotNextTouchListener(AdAppInfoActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.nextButton.setBackgroundDrawable(activity.shotButtonDrawables[3]);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.nextButton.setBackgroundDrawable(activity.shotButtonDrawables[1]);
		}
		return false;
	}
}
