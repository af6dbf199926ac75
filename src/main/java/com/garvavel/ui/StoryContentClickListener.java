/*
 * On click, removes dialog 8 and advances with moveToNext, the same steps StoryContentKeyListener
 * takes for a released back key.
 */
package com.garvavel.ui;

import android.view.View;

final class StoryContentClickListener implements View.OnClickListener {
    final StoryContentActivity activity;

    StoryContentClickListener(StoryContentActivity storycontentactivity) {
        this.activity = storycontentactivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.removeDialog(8);
        this.activity.moveToNext();
    }
}
