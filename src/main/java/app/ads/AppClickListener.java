package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidservice.AdAppInfoActivity;

/**
 * Opens the detail screen for the app at the given index in the adapter's list.
 */
final class AppClickListener implements android.view.View.OnClickListener {

	final AdAppListAdapter owner;
	int position;

	public AppClickListener(AdAppListAdapter adAppListAdapter, int i) {
		
		owner = adAppListAdapter;
		position = 0;
		position = i;
	}

	@Override
	public final void onClick(View v) {

		// The adapter's context must be an Activity. Request code 100 is delivered back to its
		// onActivityResult.
		Activity activity = (Activity) owner.context;
		Intent intent = new Intent(owner.context, AdAppInfoActivity.class);

		intent.putExtra("position", position);
		activity.startActivityForResult(intent, 100);
		
	}
}
