/*
 * Shows one feed's picture groups in a paged ViewPager, loads more groups on request, and opens a
 * detail screen for the chosen group. Both loaders check GarvaVelManager's cache first, then
 * either dispatch the cached string or queue an ApiRequest, with this activity as the receiver. A
 * list result either replaces feed.items (while refreshing) or appends to it, then posts a message
 * to uiHandler. A group result fills that group's children and starts ImageDetailActivity. The
 * feed object is looked up from the application by feedId, and onDestroy clears it.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldarex.adapter.ImageGroupHolder;
import com.eldarex.adapter.ImageListAdapter;
import com.mq.common.AppUtils;
import com.mq.common.DiskCache;
import com.mq.common.FileUtils;
import com.mq.data.JobQueue;
import com.mq.data.QueueHolder;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.Annotated;
import com.mq.model.BookGroup;
import com.mq.model.ItemBase;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

import java.util.ArrayList;

public class ImageListActivity extends CommonActivity {

    private Bitmap placeholder;
    ViewPager pager;
    ImageListAdapter adapter;

    boolean isLoaded = true;
    long feedId = 0;
    /**
     * Copied from JobQueue.pageEnd on every non-empty list result.
     */
    boolean listFinished = false;
    /**
     * Set on key press so that onKeyUp only acts on a release whose press this activity also
     * received.
     */
    private boolean keyDown = false;

    /**
     * Reset to 2 after each refreshing list result.
     */
    int refreshMode = 2;
    /**
     * Index into feed.items of the group being opened. While it is -1, onResult(QueueHolder)
     * ignores incoming results.
     */
    int currentIndex = -1;
    /**
     * When true, loadFeedList skips the cache and a list result replaces feed.items instead of
     * appending to it.
     */
    boolean refreshing = false;
    int pageCount = 0;
    int lastPosition = 0;

    private boolean pausedRefresh = false;
    BookGroup feed;
    /**
     * Read from disk in onCreate and rewritten after every refresh.
     */
    String lastRefreshText = null;

    private ArrayList holders = new ArrayList<ImageGroupHolder>();

    private View.OnClickListener itemClickListener = new ImageListClickListener(this);

    /**
     * Closes the progress dialog before leaving, and passes the feed id and the chosen group index
     * as extras.
     */
    final void openDetail() {
        removeDialog(DIALOG_PROGRESS);
        Intent intent = new Intent();
        intent.putExtra("Extra_FeedID", feedId);
        intent.putExtra("Imgdetail_Index", currentIndex);
        intent.setClass(this, ImageDetailActivity.class);
        startActivity(intent);
    }

    /**
     * A cached page is used only when it is non-blank and no refresh is running. A refresh always
     * goes to the network, so it never shows stale data. Both branches use command code 12 and
     * this activity as the receiver.
     */
    public final void loadFeedList(long feedId, int timestamp, long min_id) {
        String buff = GarvaVelManager.cachedList(null, 2, feedId, timestamp);
        if (!AppUtils.isBlank(buff) && !refreshing) {
            long start_time = System.currentTimeMillis();
            GarvaVelManager.dispatchCommand(buff, 12, this, feedId);
            start_time = System.currentTimeMillis() - start_time;
            String t = "解析数据时间：" + start_time;
            AppUtils.doNothing();
        } else {
            // The request carries the same 2, feedId and timestamp that were used for the cache
            // lookup, with 42 passed to the page parameters.
            GarvaVelManager.enqueueTask(new ApiRequest(12, ApiJson.buildCategoryPageParams(feedId, timestamp,
                    42, min_id), this, 2, feedId, timestamp, 0L));
        }
    }

    /**
     * Set to null in onDestroy. Each onResult checks it, so results that arrive after the activity
     * is destroyed do not touch the UI.
     */
    private Handler uiHandler = new ImageListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide is shown only if the setting says it has not been seen yet and no guide dialog
        // exists. onCreateDialog stores the guide in the dialog field, which stops it being
        // created twice.
        if (!GarvaVelManager.settings.imageGuideShown && dialog == null) {
            showDialog(USER_GUIDE);
        }
        feedId = getIntent().getLongExtra("Extra_FeedID", 0);
        feed = ((GarvaVelApplication) getApplication()).findRecordById(feedId);
        AppUtils.doNothing();
        // Decoded once, shared with the adapter, and recycled in onDestroy.
        placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.defaultpic);
        setContentView(R.layout.pub_img_list);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new ImageListAdapter(this, pager, feed, placeholder);
        adapter.setClickListener(itemClickListener);
        pager.setAdapter(adapter);
        // Opens on page index 1 rather than 0, with no scroll animation.
        pager.setCurrentItem(1, false);
        // Must be read before setFirstTitle so the adapter gets the stored text.
        lastRefreshText = DiskCache.readDateFile(2, feedId);
        adapter.setFirstTitle(lastRefreshText);
        pager.setOnPageChangeListener(new ImageListPageListener(this));
    }

    private static final int DIALOG_PROGRESS = 1;
    private static final int USER_GUIDE = 17;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case DIALOG_PROGRESS:
            // The progress dialog cannot be dismissed with back. Its only way out in this code is
            // the cancel button, or a removeDialog call from the results, resume or back handling.
            dialog = new Dialog(this, R.style.Theme_UserGuide);
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            dialog.setContentView(R.layout.progress_dialog);
            dialog.setCancelable(false);
            View circleLayout = window.findViewById(R.id.circleLayout);
            circleLayout.getBackground().setAlpha(200);
            RelativeLayout cancelButton = (RelativeLayout) circleLayout.findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(new ImageListDialogClickListener(this));
            return dialog;

        case USER_GUIDE:
            // Kept in the dialog field as well as returned, so the null check in onCreate sees it.
            this.dialog = createDialog();
            View view = getLayoutInflater().inflate(R.layout.loading_dialog, null);
            this.dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Window w = this.dialog.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.FILL_PARENT;
            // Half-strength dimming behind a full-width, content-height window. FLAG_DIM_BEHIND
            // below turns the dimming on.
            lp.dimAmount = 0.5f;
            w.setAttributes(lp);
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ((ImageView) this.dialog.findViewById(R.id.iv)).setOnTouchListener(new ImageListTouchListener(this));
            return this.dialog;

        default:
            return super.createDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded, because a second recycle on an already-recycled bitmap is skipped.
        if (placeholder != null && !placeholder.isRecycled()) {
            placeholder.recycle();
        }
        placeholder = null;
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        if (holders != null && holders.size() > 0) {
            for (int i = 0; i < holders.size(); i++) {
                ((ImageGroupHolder) holders.get(i)).reset();
            }
            holders.clear();
        }
        holders = null;
        // From here on, any late onResult call drops its data.
        uiHandler = null;
        if (feed != null) {
            // Empties the feed object shared through the application, so its items are released
            // along with this screen.
            feed.clearItems(false);
            feed = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keyDown = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyDown) {
            keyDown = false;
            // Cancels queued tasks of both command codes (12 and 13) for this feed before
            // finishing, so no request calls back into a finished activity.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                AppUtils.doNothing();
                GarvaVelManager.clearTasks(12, 2, feedId);
                GarvaVelManager.clearTasks(13, 2, feedId);
                removeDialog(DIALOG_PROGRESS);
                finish();
            }
        }
        // Every key release is consumed, including keys other than back.
        return true;
    }

    @Override
    protected void onPause() {
        if (adapter != null) {
            // Remembers whether the adapter had a load in progress to cancel, so onResume can
            // restart it.
            pausedRefresh = adapter.cancelLoader();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a load was cut off by the pause, the adapter is forced to reload and redraw its
        // pages.
        if (pausedRefresh && adapter != null) {
            pausedRefresh = false;
            adapter.setForceReload(true);
            adapter.notifyDataSetChanged();
        }
        removeDialog(DIALOG_PROGRESS);
    }

    @Override
    public final void onResult(QueueHolder response) {
        // Needs a chosen group and a non-empty reply. For example, with currentIndex 3,
        // feed.items[3].items is replaced and the detail screen opens. An empty reply only
        // dismisses the progress dialog.
        if (uiHandler != null && currentIndex >= 0 && response.items.isEmpty() == false) {
            ((Annotated) feed.items.get(currentIndex)).items = response.items;
            openDetail();
        }
        removeDialog(DIALOG_PROGRESS);
    }

    @Override
    public final void onResult(JobQueue content) {
        // what is 2 when data arrived and 0 otherwise. arg1 is 2 for a refresh and 0 for an
        // append.
        Message msg = new Message();
        if (uiHandler != null && content != null && content.jobs != null && content.jobs.size() > 0) {
            listFinished = content.pageEnd;
            ArrayList list = content.jobs;
            msg.arg1 = 0;
            ArrayList images = new ArrayList<Annotated>();
            for (int i = 0; i < list.size(); i++) {
                // Each job is wrapped in an Annotated before it joins the feed.
                images.add(new Annotated((ItemBase) list.get(i)));
            }
            if (refreshing == true) {
                ArrayList old_image = feed.items;
                // The new list is swapped in first. Then the old entries release their resources
                // and the old list is emptied.
                feed.items = images;
                if (old_image != null) {
                    for (Object e : old_image) {
                        Annotated imageitem = (Annotated) e;
                        if (imageitem != null) {
                            imageitem.releaseResources();
                        }
                    }
                    old_image.clear();
                }
                // Removes cached list files in the feed's cache directory by name pattern, then
                // stores a fresh "last refresh" label with the current time.
                FileUtils.deleteMatchingFiles(DiskCache.getDirPath(2, feedId), "list_", "list_1");
                lastRefreshText = "上次刷新:" + AppUtils.formatCurrentTime();
                DiskCache.writeDateFile(2, feedId, lastRefreshText);
                refreshMode = 2;
                msg.arg1 = 2;
            } else {
                feed.items.addAll(images);
            }
            msg.what = 2;
        } else {
            msg.what = 0;
        }
        if (uiHandler != null) {
            uiHandler.sendMessage(msg);
        }
        if (content != null) {
            // Called whenever content exists, even when its jobs were discarded.
            content.finishAll();
        }
    }

    /**
     * Works like loadFeedList for a single message id, using command code 13. A non-blank cached
     * string is dispatched. Otherwise a request carrying msg_id is queued.
     */
    public final void loadFeedItem(Long msg_id) {
        String buff = GarvaVelManager.cachedById(null, 2, feedId, msg_id.longValue());
        if (AppUtils.isBlank(buff)) {
            GarvaVelManager.enqueueTask(new ApiRequest(13, ApiJson.buildListTypeParams(msg_id), this,
                    2, feedId, 0, msg_id.longValue()));
        } else {
            GarvaVelManager.dispatchCommand(buff, 13, this, feedId);
        }
    }
}
