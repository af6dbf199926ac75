package androidservice;

import android.view.View;

final class ScreenshotNextClickListener implements View.OnClickListener {
	final AdAppInfoActivity activity;

	ScreenshotNextClickListener(AdAppInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int current = activity.screenshotGallery.getSelectedItemPosition();
		if (current < activity.screenshotGallery.getCount() - 1) {
			activity.screenshotGallery.setSelection(current + 1);
		}
	}
}
