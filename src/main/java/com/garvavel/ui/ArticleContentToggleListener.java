/*
 * Persists the keep-screen-on choice from an article screen's toggle by writing the flag into the
 * activity's settings and saving them through the base context.
 */
package com.garvavel.ui;

import com.mq.settings.AppSettings;
import com.mq.widget.ToggleListener;

final class ArticleContentToggleListener implements ToggleListener {
    final ArticleContentActivity activity;

    ArticleContentToggleListener(ArticleContentActivity articlecontentactivity) {
        this.activity = articlecontentactivity;
    }

    @Override
    public final void onToggle(boolean flag) {
        // With null settings the toggle changes nothing.
        if (activity.settings != null) {
            activity.settings.keepScreenOn = flag;
            AppSettings.saveSettings(activity.getBaseContext());
        }
    }
}
