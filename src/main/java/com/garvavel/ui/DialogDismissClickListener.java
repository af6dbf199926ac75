/*
 * Click handler that closes the main module's dialog 13 by removing it, so the next time it is
 * shown it is created again.
 */
package com.garvavel.ui;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
	final MainModuleActivity activity;
	
	DialogDismissClickListener(MainModuleActivity activity){
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.removeDialog(13);
	}
}
