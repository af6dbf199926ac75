package androidservice;

import android.view.View;

final class ScreenshotPrevClickListener implements View.OnClickListener {
	final AdAppInfoActivity activity;

	ScreenshotPrevClickListener(AdAppInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int current = activity.screenshotGallery.getSelectedItemPosition();
		if (current > 0) {
			activity.screenshotGallery.setSelection(current - 1);
		}
	}
}
