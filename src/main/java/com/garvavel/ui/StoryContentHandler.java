/*
 * Turns messages on the static StoryContentActivity.handler into updates of the story screen: 0
 * shows the error layout, 14 hides the loading view, 65 records whether the story list is
 * finished, and 66 renders story HTML. Nothing happens once that static handler is cleared.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;

final class StoryContentHandler extends Handler {
    final StoryContentActivity activity;

    StoryContentHandler(StoryContentActivity storycontentactivity) {
        this.activity = storycontentactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        boolean flag = false;
        int i = message.what;
        if (StoryContentActivity.handler == null) {
            return;
        }
        switch (i) {
            case 0:
                // The dialog is removed only when the activity records it as shown.
                if (this.activity.dialogShown) {
                    this.activity.removeDialog(8);
                }
                this.activity.loadingView.setVisibility(8);
                this.activity.errorLayout.setVisibility(0);
                return;
            case 14:
                this.activity.loadingView.setVisibility(8);
                return;
            case 65:
                // If the dialog was up when more stories arrived, the position advances and that
                // story is shown before moveToNext runs.
                if (this.activity.dialogShown) {
                    this.activity.removeDialog(8);
                    this.activity.position++;
                    this.activity.showCurrentStory();
                    this.activity.moveToNext();
                }
                StoryContentActivity storycontentactivity = this.activity;
                // An arg1 of 1 marks the list finished; any other value clears the flag.
                if (message.arg1 == 1) {
                    flag = true;
                }
                storycontentactivity.listFinished = flag;
                return;
            // 66 keeps the HTML in currentStory.cover and renders it with a null base URL.
            case 66:
                String content = (String) message.obj;
                this.activity.currentStory.cover = content;
                this.activity.webView.loadDataWithBaseURL(null, this.activity.currentStory.cover, "text/html", "utf-8", null);
                return;
            default:
                return;
        }
    }
}
