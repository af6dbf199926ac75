/*
 * Closes the joke list screen when its back button is clicked.
 */
package com.garvavel.ui;

import android.view.View;

final class JokeListBackClickListener implements View.OnClickListener {

	final JokeListActivity activity;

	JokeListBackClickListener(JokeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
