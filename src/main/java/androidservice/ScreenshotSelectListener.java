package androidservice;

import android.view.View;
import android.widget.AdapterView;

/**
 * Marks the selected screenshot's dot and hides the previous arrow on the first screenshot and
 * the next arrow on the last.
 */
final class ScreenshotSelectListener implements AdapterView.OnItemSelectedListener {
	final AdAppInfoActivity activity;

	ScreenshotSelectListener(AdAppInfoActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int max = activity.screenshotViews.length;
		activity.prevButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		activity.nextButton.setVisibility(position == max - 1 ? View.INVISIBLE : View.VISIBLE);
		for (int i = 0; i < max; i++) {
			activity.screenshotViews[i].setImageBitmap(activity.indicatorBitmaps[i == position ? 1 : 0]);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
