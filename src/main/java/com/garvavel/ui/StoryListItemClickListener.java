/*
 * Opens StoryContentActivity for a tapped chapter, passing the feed id and the tapped position as
 * extras. Positions at or past the item count are the adapter's trailing cells and are ignored.
 * The two numbers passed to overridePendingTransition choose the enter and exit animations.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class StoryListItemClickListener implements AdapterView.OnItemClickListener {
    final StoryListActivity activity;

    StoryListItemClickListener(StoryListActivity storylistactivity) {
        this.activity = storylistactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position < this.activity.feed.items.size()) {
            Intent intent = new Intent();
            intent.putExtra("Extra_FeedID", this.activity.feedId);
            intent.putExtra("Extra_Pos", position);
            intent.setClass(this.activity.getBaseContext(), StoryContentActivity.class);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(17432576, 17432577);
        }
    }
}
