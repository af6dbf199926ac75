/*
 * Handles CommonActivity's messages on the handler's thread. Messages 0, 15 and 16 show fixed
 * toasts. Message 17 reports the activity state through GoogleService, finishes every stacked
 * activity and, unless the manager is already destroyed, starts StartupThread to sync and tear
 * down.
 */
package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidservice.GoogleService;

import com.garvavel.manager.ActivityStack;
import com.garvavel.manager.GarvaVelManager;

/**
 *
 * CommonActivity 消息处理机制
 *
 */
final class CommonHandler extends Handler {
	final CommonActivity activity;

    /**
     *
     * 构造函数
     *
     */
    CommonHandler(CommonActivity commonactivity) {
        super();
    	activity = commonactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive after the activity's static handler has been cleared are dropped.
        if (CommonActivity.handler != null) {
            switch (msg.what) {
            case 0:
                Toast.makeText(this.activity,
                        this.activity.getString(R.string.startup_fail), Toast.LENGTH_SHORT).show();
                break;
            case 15:
                Toast.makeText(this.activity, "微博转发成功", Toast.LENGTH_SHORT).show();
                break;
            case 16:
                Toast.makeText(this.activity, "微博转发失败", Toast.LENGTH_SHORT).show();
                break;
            case 17:
                // The state is read and sent as message 2 before finishAll runs, and the thread is
                // started last.
                Message m = new Message();
                m.arg1 = activity.getState();
                m.what = 2;
                GoogleService.sendToHandler(m);
                ActivityStack.getInstance().finishAll();
                if (!GarvaVelManager.destroyed) {
                    new StartupThread(this).start();
                }
                break;
            default:
                break;
            }
        }
    }
}
