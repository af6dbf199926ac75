/*
 * On click, removes dialog 8 from the joke screen and shows its error view, just as Back does.
 */
package com.garvavel.ui;

import android.view.View;

final class JokeContentRetryClickListener implements View.OnClickListener {

	final JokeContentActivity activity;

	JokeContentRetryClickListener(JokeContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(8);
		activity.showJokeContentErrorView();
	}
}
