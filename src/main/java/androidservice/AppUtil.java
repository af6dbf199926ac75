package androidservice;

import android.view.View;

/** Back button of the detail screen. */
final class AppUtil implements View.OnClickListener {
	final AdAppInfoActivity activity;

	AppUtil(AdAppInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
