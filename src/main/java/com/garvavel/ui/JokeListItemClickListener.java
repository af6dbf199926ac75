/*
 * Routes list taps. The footer posts message 48 to the list handler to load the next page. Any
 * other row past position 0 opens joke position - 1, so row 3 shows joke 2.
 */
package com.garvavel.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class JokeListItemClickListener implements AdapterView.OnItemClickListener {

	final JokeListActivity activity;

	JokeListItemClickListener(JokeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (view.equals(activity.footerView)) {
			Message msg = Message.obtain();
			msg.what = 48;
			JokeListActivity.handler.sendMessage(msg);
		} else if (position > 0) {
			activity.showJoke(position - 1);
		}
	}

}
