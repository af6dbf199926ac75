package androidservice;

import android.view.View;

/** Cuts the description back to 4 lines and swaps in the expand button. */
final class PreviewUpClickListener implements View.OnClickListener {
	final AdAppInfoActivity activity;

	PreviewUpClickListener(AdAppInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.descriptionView.setMaxLines(4);
		activity.previewUpButton.setVisibility(View.GONE);
		activity.previewDownButton.setVisibility(View.VISIBLE);
	}
}
