/*
 * Lets the back key dismiss dialog 8 and move to the next story, the same steps
 * StoryContentClickListener takes.
 */
package com.garvavel.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class StoryContentKeyListener implements DialogInterface.OnKeyListener {
    final StoryContentActivity activity;

    StoryContentKeyListener(StoryContentActivity storycontentactivity) {
        this.activity = storycontentactivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only a released back key counts (action 1 is ACTION_UP, key 4 is KEYCODE_BACK); anything
        // else returns false so the dialog handles it.
        if (event.getAction() != 1 || keyCode != 4) {
            return false;
        }
        this.activity.removeDialog(8);
        this.activity.moveToNext();
        return true;
    }
}
