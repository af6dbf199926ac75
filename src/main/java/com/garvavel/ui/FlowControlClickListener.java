/*
 * Click handler that closes dialog 13 and opens the flow-control settings screen.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.view.View;

final class FlowControlClickListener implements View.OnClickListener {
	final MainModuleActivity activity;

	FlowControlClickListener(MainModuleActivity activity){
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Dialog 13 is removed before the new screen starts, so it is rebuilt rather than reused
		// if shown again.
		activity.removeDialog(13);
		final Intent intent = new Intent();
		intent.setClass(activity,
				SettingFlowControlActivity.class);
		activity.startActivity(intent);
	}
}
