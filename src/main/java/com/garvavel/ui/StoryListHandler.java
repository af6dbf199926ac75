/*
 * Applies load results to StoryListActivity on the UI thread and keeps StoryContentActivity in
 * step. After new stories (65) or a refresh result (85) it hides the progress bar, shows the
 * refresh button, redraws the grid and forwards message 65 with arg1 1 when the list is finished
 * and 0 otherwise. Message 0 ends a load and resets the more label, 68 asks for the next page and
 * 72 only redraws. Nothing runs once the static handler field is cleared.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class StoryListHandler extends Handler {
    final StoryListActivity activity;

    StoryListHandler(StoryListActivity storylistactivity) {
        this.activity = storylistactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (StoryListActivity.handler == null) {
            return;
        }
        switch (i) {
            case 0:
                this.activity.progressBar.setVisibility(8);
                this.activity.refreshButton.setVisibility(0);
                this.activity.onLoadComplete();
                // The more label may be absent, so it is set only when present.
                if (this.activity.moreTextView != null) {
                    this.activity.moreTextView.setText(2131361844);
                    return;
                }
                return;
            case 65:
                this.activity.progressBar.setVisibility(8);
                this.activity.refreshButton.setVisibility(0);
                this.activity.onLoadComplete();
                if (this.activity.adapter != null) {
                    this.activity.adapter.notifyDataSetChanged();
                }
                Message msg = new Message();
                msg.what = 65;
                msg.arg1 = !StoryListActivity.listFinished ? 0 : 1;
                StoryContentActivity.sendToHandler(msg);
                return;
            case 68:
                // A finished list shows a toast instead of loading.
                if (StoryListActivity.listFinished) {
                    Toast.makeText(this.activity.getBaseContext(), 2131361978, 0).show();
                    return;
                }
                int startIndex = message.arg1;
                // The next page loads only when no load is running and the position in arg1 is
                // within the last two items; with 20 items, positions 18 and above trigger it. The
                // first item's id is sent along with the page number.
                if (!this.activity.loading && startIndex >= this.activity.feed.items.size() - 2) {
                    this.activity.loadStories(this.activity.feedId, this.activity.page + 1, ((com.mq.model.Chapter) this.activity.feed.items.get(0)).id);
                    return;
                }
                return;
            case 72:
                this.activity.adapter.notifyDataSetChanged();
                return;
            case 85:
                this.activity.progressBar.setVisibility(8);
                this.activity.refreshButton.setVisibility(0);
                Toast.makeText(this.activity.getBaseContext(), 2131362046, 0).show();
                StoryListAdapter storylistadapter2 = this.activity.adapter;
                StoryListAdapter.reset();
                this.activity.onLoadComplete();
                if (this.activity.adapter != null) {
                    this.activity.adapter.notifyDataSetChanged();
                }
                Message msg2 = new Message();
                msg2.what = 65;
                msg2.arg1 = !StoryListActivity.listFinished ? 0 : 1;
                StoryContentActivity.sendToHandler(msg2);
                // Setting the adapter on the grid again makes it rebuild all its cells after a
                // refresh result.
                this.activity.gridView.setAdapter(this.activity.adapter);
                return;
            default:
                return;
        }
    }
}
