/*
 * Runs the two AppUtils shortcut broadcasts on a background thread. AppUtils.executeCacheTask
 * creates and starts it, and the held context is used for both calls.
 */
package com.mq.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

// Recreates the launcher shortcut by removing and then installing it
final class ShortcutTask extends AsyncTask<Bitmap, Object, Object> {
    private final Context context;

    ShortcutTask(Context paramContext) {
        this.context = paramContext;
    }

    @Override
    protected final Object doInBackground(Bitmap... paramArrayOfBitmap) {
        // Removal runs first so the install starts from no matching entry.
        AppUtils.removeShortcut(this.context);
        AppUtils.installShortcut(this.context);
        return null;
    }
}
