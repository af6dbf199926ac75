/*
 * Lets the user pick items of one type, taken from the "ExtData_Type" extra, and submit the
 * selection. Items come from DefaultShelf for type 11 or from the application's list for that
 * type. An empty list triggers a queued ApiRequest and a loading dialog; the matching result
 * callback appends to the list, reruns markSelected against the application's tasks and posts
 * message 1 to AddModuleHandler. The adapter calls onSelectionChanged, after which submit or back
 * starts AddModuleSyncThread and shows the submit dialog. A receiver for the finishDataSetChanged
 * broadcast lives from onCreate to onDestroy.
 */
package com.garvavel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldarex.adapter.SelectionListener;
import com.eldarex.adapter.SubscribeListAdapter;
import com.mq.data.BannerList;
import com.mq.data.ChannelList;
import com.mq.data.HistoryList;
import com.mq.data.ModuleList;
import com.mq.data.TaskList;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.DefaultShelf;
import com.mq.model.LocalItem;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

import java.util.ArrayList;

public class AddModuleActivity extends CommonActivity implements View.OnClickListener, SelectionListener {

    private ListView listView = null;
    SubscribeListAdapter adapter = null;
    /**
     * The same list object is handed to the adapter, and the result callbacks append to it in
     * place.
     */
    ArrayList items = null;
    /**
     * Picks the item source, the request code, the one callback that accepts results, and the type
     * compared in markSelected.
     */
    int type = 0;
    Thread loadingThread = null;
    private Dialog submitDialog = null;
    /**
     * Set only by onSelectionChanged; while false, both submit and back just finish the activity.
     */
    private boolean selectable = false;
    private FinishReceiver finishReceiver = null;
    /**
     * Non-null while the loading dialog built in onCreateDialog(2) exists.
     */
    private Dialog loadingDialog = null;
    Handler handler = new AddModuleHandler(this);

    /** Called when the activity is first created. */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addmoduleactivity);
        Intent intent = getIntent();
        type = intent.getIntExtra("ExtData_Type", 0);
        // Type 11 uses the built-in default channels and is marked at once; no request is ever
        // queued for it.
        if (type == 11) {
            items = DefaultShelf.defaultChannels();
            markSelected(type);
        } else {
            items = ((GarvaVelApplication) getApplication()).getListByType(type);
        }
        ImageView ivSubmit = (ImageView) findViewById(R.id.iv_submit);
        ImageView ivSelectAll = (ImageView) findViewById(R.id.iv_selectall);
        ivSubmit.setOnClickListener(this);
        ivSelectAll.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview_subscribe_list);
        adapter = new SubscribeListAdapter(this, items, this, type, ivSelectAll);
        listView.setAdapter(adapter);
        // Rows fade in over 300 ms and slide down from one row height above over 500 ms. The 0.5
        // delay in the controller is a fraction of the set's longest child, so each row starts 250
        // ms after the previous one.
        int duration = 500;
        ListView list = listView;
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        list.setLayoutAnimation(controller);
        listView.setFocusable(true);
        // The screen opens with no pending changes, and the select-all icon is refreshed to match
        // the list's current state.
        selectable = false;
        adapter.refreshToggleIcon();
        // A non-empty list is marked at once; an empty one is requested by type and marked later
        // in its callback.
        if (items != null && items.size() == 0) {
            switch (type) {
                case 1:
                    // Request codes by type: 1→5, 2→11, 3→32, 4→8, 9→44, 99→42; other types queue
                    // nothing and show no loading dialog.
                    GarvaVelManager.enqueueTask(new ApiRequest(5, ApiJson.buildBaseParams(), this));
                    showLoading();
                    break;
                case 2:
                    GarvaVelManager.enqueueTask(new ApiRequest(11, ApiJson.buildBaseParams(), this));
                    showLoading();
                    break;
                case 3:
                    GarvaVelManager.enqueueTask(new ApiRequest(32, ApiJson.buildBaseParams(), this));
                    showLoading();
                    break;
                case 4:
                    GarvaVelManager.enqueueTask(new ApiRequest(8, ApiJson.buildBaseParams(), this));
                    showLoading();
                    break;
                case 9:
                    GarvaVelManager.enqueueTask(new ApiRequest(44, ApiJson.buildBaseParams(), this));
                    showLoading();
                    break;
                case 99:
                    GarvaVelManager.enqueueTask(new ApiRequest(42, ApiJson.buildBaseParams(), this));
                    showLoading();
                    break;
                default:
                    break;
            }
        } else {
            markSelected(type);
        }
        if (finishReceiver == null) finishReceiver = new FinishReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.garvavel.finishDataSetChanged");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the receiver is
        // unregistered in onDestroy.
        registerReceiver(finishReceiver, filter, RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listView = null;
        if (adapter != null) {
            adapter.recycle();
            adapter = null;
        }
        items = null;
        submitDialog = null;
        if (finishReceiver != null) unregisterReceiver(finishReceiver);
        finishReceiver = null;
        // Removes dialog 2 if it is still up, so it does not outlive the activity.
        dismissLoading();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back with pending changes submits like the submit button; a non-null submitDialog means
        // a submit already began, so further presses do nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectable) {
                if (submitDialog == null) {
                    startLoading();
                    showDialog(12);
                }
            } else {
                finish();
            }
        }
        // Every key-up is consumed, so none reaches the superclass.
        return true;
    }

    @Override
    public final void onSelectionChanged() {
        selectable = true;
    }

    @Override
    public final void onSearchResult(TaskList result) {
        // Each result callback ignores results meant for another type and empty or null result
        // lists. It appends, re-marks and leaves the list refresh to the handler through message
        // what=1.
        if (items != null && result.items != null && result.items.size() > 0 && type == 1) {
            Message message = new Message();
            message.what = 1;
            items.addAll(result.items);
            markSelected(type);
            handler.sendMessage(message);
        }
    }

    @Override
    public final void onHistoryResult(HistoryList result) {
        if (items != null && result.items != null && result.items.size() > 0 && type == 4) {
            Message message = new Message();
            message.what = 1;
            items.addAll(result.items);
            markSelected(type);
            handler.sendMessage(message);
        }
    }

    @Override
    public final void onRecommendResult(ChannelList result) {
        if (items != null && result.items != null && result.items.size() > 0 && type == 2) {
            Message message = new Message();
            message.what = 1;
            items.addAll(result.items);
            markSelected(type);
            handler.sendMessage(message);
        }
    }

    @Override
    public final void onModuleResult(ModuleList result) {
        if (items != null && result.items != null && result.items.size() > 0 && type == 3) {
            Message message = new Message();
            message.what = 1;
            items.addAll(result.items);
            markSelected(type);
            handler.sendMessage(message);
        }
    }

    @Override
    public final void onBannerResult(BannerList result) {
        if (items != null && result.items != null && result.items.size() > 0 && type == 99) {
            Message message = new Message();
            message.what = 1;
            items.addAll(result.items);
            markSelected(type);
            handler.sendMessage(message);
        }
    }

    @Override
    public final void onSubResult(TaskList result) {
        if (items != null && result.items != null && result.items.size() > 0 && type == 9) {
            Message message = new Message();
            message.what = 1;
            items.addAll(result.items);
            markSelected(type);
            handler.sendMessage(message);
        }
    }

    /**
     * Sets visible on each item when some application task has the same type and id. For example,
     * item id 7 under type 3 is visible if the tasks hold (type 3, id 7) and not if they hold only
     * (type 2, id 7). The cost is items × tasks comparisons.
     */
    private void markSelected(int type) {
        ArrayList localItems = ((GarvaVelApplication) getApplication()).getTasks();
        int all = items.size();
        int size = localItems.size();
        for (int i = 0; i < all; i++) {
            long id = ((LocalItem) items.get(i)).id;
            int localType = type;
            // Type 99 lists mix item types, so each item's own type is compared
            if (type == 99) {
                localType = ((LocalItem) items.get(i)).type;
            }
            ((LocalItem) items.get(i)).visible = false;
            for (int j = 0; j < size; j++) {
                int type2 = ((LocalItem) localItems.get(j)).type;
                long id2 = ((LocalItem) localItems.get(j)).id;
                if ((localType == type2) && (id == id2)) {
                    ((LocalItem) items.get(i)).visible = true;
                }
            }
        }
    }

    private void showLoading() {
        // Only one loading dialog is built; repeated calls while it exists do nothing.
        if (loadingDialog == null) showDialog(2);
    }

    final void dismissLoading() {
        // removeDialog discards the managed dialog, so the next showDialog(2) builds a fresh one
        // through onCreateDialog.
        if (loadingDialog != null) removeDialog(2);
        loadingDialog = null;
    }

    private void startLoading() {
        // While loadingThread is non-null, no second sync thread is started. A submit tells the
        // home screen to close its sources dialog.
        if (loadingThread == null) {
            setResult(RESULT_OK);
            loadingThread = new AddModuleSyncThread(this);
            loadingThread.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_selectall:
                // The adapter switches every row's selection and updates the select-all icon it
                // was given.
                adapter.toggleAll();
                break;
            case R.id.iv_submit:
                // RESULT_CANCELED unless a submit starts below.
                setResult(RESULT_CANCELED);
                if (selectable) {
                    if (submitDialog == null) {
                        startLoading();
                        showDialog(12);
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        Window window = null;
        TextView promptView = null;
        switch (id) {
            case 2:
                // The loading dialog is shown here, then anchored to the bottom edge at full width
                // and content height with the loading prompt.
                loadingDialog = new Dialog(this, R.style.loadingDialog);
                loadingDialog.show();
                window = loadingDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                loadingDialog.setContentView(R.layout.loadingdialog);
                WindowManager.LayoutParams rl = window.getAttributes();
                rl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                rl.width = ViewGroup.LayoutParams.FILL_PARENT;
                window.setAttributes(rl);
                promptView = (TextView) window.findViewById(R.id.prompt);
                promptView.setText(R.string.prompt_loading);
                dialog = loadingDialog;
                break;
            case 12:
                // The submit dialog uses the same layout and bottom anchoring, with the submit
                // prompt, and stays non-null to block repeat submits.
                submitDialog = new Dialog(this, R.style.loadingDialog);
                submitDialog.show();
                window = submitDialog.getWindow();
                submitDialog.setContentView(R.layout.loadingdialog);
                window.setGravity(Gravity.BOTTOM);
                promptView = (TextView) window.findViewById(R.id.prompt);
                promptView.setText(R.string.prompt_submit);
                dialog = submitDialog;
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
}
