/*
 * When the list asks for more, requests a sync and reloads with the current sort type, unless a
 * load is already running.
 */
package com.garvavel.ui;

import com.mq.widget.Callback;

final class JokeListLoadMoreListener implements Callback {

	final JokeListActivity activity;

	JokeListLoadMoreListener(JokeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		if (!activity.loading) {
			activity.requestSync();
			activity.refreshJokes(activity.sortType);
		}
	}

}
