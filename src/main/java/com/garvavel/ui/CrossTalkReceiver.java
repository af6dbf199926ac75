/*
 * Receives a broadcast for CrossTalkListActivity and forwards it as empty message 83 to the
 * activity's static handler, ignoring the intent's content.
 */
package com.garvavel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *
 * 广播接收器
 *
 */
final class CrossTalkReceiver extends BroadcastReceiver {
	final CrossTalkListActivity activity;

    /**
     *
     * 构造函数
     *
     */
    CrossTalkReceiver(CrossTalkListActivity crosstalklistactivity) {
        super();
    	activity = crosstalklistactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while no handler is set are dropped.
        if (CrossTalkListActivity.handler != null) {
            CrossTalkListActivity.handler
                    .sendEmptyMessage(83);
        }
    }
}
