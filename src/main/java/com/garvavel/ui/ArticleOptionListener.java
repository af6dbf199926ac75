/*
 * Stores a toggle's state as the finishOnDoubleTap setting and saves the settings at once; without
 * a settings object the toggle changes nothing.
 */
package com.garvavel.ui;

import com.mq.settings.AppSettings;
import com.mq.widget.ToggleListener;

final class ArticleOptionListener implements ToggleListener {
    final ArticleContentActivity activity;

    ArticleOptionListener(ArticleContentActivity articlecontentactivity) {
        this.activity = articlecontentactivity;
    }

    @Override
    public final void onToggle(boolean toggle) {
        if (this.activity.settings != null) {
            this.activity.settings.finishOnDoubleTap = toggle;
            AppSettings.saveSettings(this.activity.getBaseContext());
        }
    }
}
