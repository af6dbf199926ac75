/*
 * Receives load results for ImageListActivity on the handler's thread. It sets isLoaded, which
 * ImageListPageListener checks before starting another load. On message 2 it also advances
 * refreshMode and redraws the adapter.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;

import com.mq.common.AppUtils;

final class ImageListHandler extends Handler {

    final ImageListActivity activity;

    ImageListHandler(ImageListActivity imagelistactivity) {
        super();
        activity = imagelistactivity;
    }

    public final void handleMessage(Message message) {
        switch(message.what)
        {
        default:
            break;

        case 0:
            activity.isLoaded = true;
            break;

        // Message 2 increments refreshMode, which is the mode passed to the next loadFeedList. An
        // arg1 of 2 also puts lastRefreshText into the first title and forces the adapter to
        // reload; any other arg1 turns forced reload off.
        case 2:
            AppUtils.doNothing();
            activity.refreshMode = 1 + activity.refreshMode;
            activity.isLoaded = true;
            if(2 == message.arg1)
            {
                activity.adapter.setFirstTitle("" + activity.lastRefreshText);
                activity.adapter.setForceReload(true);
            } else
            {
                activity.adapter.setForceReload(false);
            }
            activity.adapter.notifyDataSetChanged();
            break;
        }
    }
}
