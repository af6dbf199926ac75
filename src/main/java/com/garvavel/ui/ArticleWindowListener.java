/*
 * Applies a toggle to the window and the settings: on, it keeps the screen on (flag 128 is
 * FLAG_KEEP_SCREEN_ON), and off, it clears that flag. The state is then stored as autoUpdateCover
 * and saved, but only when settings exist.
 */
package com.garvavel.ui;

import android.view.Window;

import com.mq.settings.AppSettings;
import com.mq.widget.ToggleListener;

final class ArticleWindowListener implements ToggleListener {
    final ArticleContentActivity activity;

    ArticleWindowListener(ArticleContentActivity articlecontentactivity) {
        this.activity = articlecontentactivity;
    }

    @Override
    public final void onToggle(boolean toggle) {
        Window window = this.activity.getWindow();
        if (toggle) {
            window.addFlags(128);
        } else {
            window.clearFlags(128);
        }
        if (this.activity.settings != null) {
            this.activity.settings.autoUpdateCover = toggle;
            AppSettings.saveSettings(this.activity.getBaseContext());
        }
    }
}
