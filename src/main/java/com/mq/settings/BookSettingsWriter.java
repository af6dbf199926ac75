/*
 * Saves a reading layout's text size and line spacing into the book_setup preferences as fontsize
 * and linespace; a null config writes nothing.
 */
package com.mq.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.mq.model.LayoutConfig;

public final class BookSettingsWriter {

    public static void saveBookFontSize(Context context, LayoutConfig config) {
        if (config != null) {
            SharedPreferences prefs = context.getSharedPreferences("book_setup", 32768);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("fontsize", config.textSize);
            editor.putInt("linespace", config.lineSpace);
            // commit writes synchronously on the calling thread before the method returns.
            editor.commit();
        }
    }
}
