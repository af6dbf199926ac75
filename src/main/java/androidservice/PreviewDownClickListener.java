package androidservice;

import android.view.View;

/** Shows the whole description and swaps in the collapse button. */
final class PreviewDownClickListener implements View.OnClickListener {
	final AdAppInfoActivity activity;

	PreviewDownClickListener(AdAppInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.descriptionView.setMaxLines(Integer.MAX_VALUE);
		activity.previewDownButton.setVisibility(View.GONE);
		activity.previewUpButton.setVisibility(View.VISIBLE);
	}
}
