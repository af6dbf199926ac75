/*
 * Click handler that dismisses the activity's commonDialog. If the dialog does not exist or is not
 * showing, the click does nothing.
 */
package com.garvavel.ui;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {
	final MainModuleActivity activity;
	
	DismissPopupClickListener(MainModuleActivity activity){
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.commonDialog != null && activity.commonDialog.isShowing()) {
			activity.commonDialog.dismiss();
		}
	}
};
