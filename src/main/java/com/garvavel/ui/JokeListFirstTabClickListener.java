/*
 * Switches the joke list to sort type 0 when the first tab is clicked. Nothing happens if that
 * sort is already active or a load is running; otherwise the list is emptied, reloaded and the tab
 * backgrounds swapped.
 */
package com.garvavel.ui;

import android.view.View;

final class JokeListFirstTabClickListener implements View.OnClickListener {

	final JokeListActivity activity;

	JokeListFirstTabClickListener(JokeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.sortType == 1 && !activity.loading) {
			activity.jokeList.clearItems(false);
			activity.adapter.updateCount();
			activity.sortType = 0;
			activity.refreshJokes(0L);
			activity.refreshButton.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			v.setBackgroundDrawable(activity.headerDrawable);
			activity.sortType = 0;
		}
	}

}
