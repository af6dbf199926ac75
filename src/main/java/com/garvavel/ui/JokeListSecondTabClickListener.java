/*
 * Switches the joke list to sort type 1 when the second tab is clicked, unless that sort is active
 * or a load is running; the list is emptied, reloaded and the tab backgrounds swapped.
 */
package com.garvavel.ui;

import android.view.View;

final class JokeListSecondTabClickListener implements View.OnClickListener {

	final JokeListActivity activity;

	JokeListSecondTabClickListener(JokeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.sortType == 0 && !activity.loading) {
			activity.jokeList.clearItems(false);
			activity.adapter.updateCount();
			activity.sortType = 1;
			activity.refreshJokes(1L);
			activity.backButton.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			v.setBackgroundDrawable(activity.headerDrawable);
		}
	}

}
