/*
 * Saves the activity's coverBitmap with the given text on this thread. It then posts message 12
 * carrying the Boolean result, which MainModuleHandler's case 12 reads, and clears the activity's
 * saveThread.
 */
package com.garvavel.ui;

import android.os.Message;

import com.mq.common.ImageItem;

final class SaveImageThread extends Thread {
	final MainModuleActivity activity;
	private final String text;
	
	SaveImageThread(MainModuleActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

    @Override
    public final void run() {
    	boolean result = ImageItem.saveBitmap(activity.coverBitmap, text);
    	
    	Message message = new Message();
    	// The boolean is auto-boxed to a Boolean, which case 12 casts back and unboxes.
    	message.obj = result;
    	message.what = 12;

    	MainModuleActivity.postMessage(message);
    	
    	activity.saveThread.interrupt();
    	
    	MainModuleActivity.clearSaveThread(activity);
    }
}
