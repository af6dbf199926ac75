/*
 * Turns messages posted to AddModuleActivity into UI steps on the handler's looper thread: message
 * 1 refreshes the adapter's toggle icons, redraws the list and hides loading, and message 10
 * removes dialog 12 and finishes the activity.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;

/**
 *
 * AddModuleActivity 消息处理机制
 *
 */
final class AddModuleHandler extends Handler {
	final AddModuleActivity activity;

    /**
     *
     * 构造函数
     *
     */
    AddModuleHandler(AddModuleActivity addmoduleactivity) {
        super();
    	activity = addmoduleactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
        	activity.adapter.refreshToggleIcon();
        	activity.adapter.notifyDataSetChanged();
        	activity.dismissLoading();
            break;
        case 10:
        	activity.removeDialog(12);
        	activity.finish();
            break;
        default:
            break;
        }
    }
}
