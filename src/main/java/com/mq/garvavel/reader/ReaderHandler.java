/*
 * Runs reader events that are posted as messages, keyed by message.what. It closes dialogs, shows
 * toasts, updates the chapter index, loads or shows chapters, and hides the menu. Messages are
 * dropped once the activity's handler field is null.
 */
package com.mq.garvavel.reader;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ReaderHandler extends Handler {
	final BookReaderActivity activity;
	
	ReaderHandler(BookReaderActivity bookReaderActivity) {
		activity = bookReaderActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
    	if(activity.handler == null) {
    		return;
    	}
    	switch(message.what) {
    	// Failure: all three dialogs are removed before the failure toast.
    	case 0:
    		activity.removeDialog(8);
			activity.removeDialog(18);
			activity.removeDialog(19);
    		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.fail_to_download), Toast.LENGTH_SHORT).show();
    		break;
    	case 97:
    		activity.updateChapterIndex();
    		break;
    	case 98:
    		activity.removeDialog(8);
			activity.removeDialog(18);
			activity.removeDialog(19);
    		// A non-zero newChapterId means the target chapter is known, so it is shown directly
    		// without reinitialising chapters.
    		if(activity.newChapterId != 0)
    		{
    			activity.showNewChapter();
    			Toast.makeText(activity.getApplicationContext(), "加载完成", Toast.LENGTH_SHORT).show();
    			break;
    		}
    		// Otherwise chapters are built from the book file starting at the record's chapter,
    		// the next chapter is prefetched, and then the current one is shown.
    		activity.initChapters(activity.bookFilePath, activity.bookRecord.chapterId);
    		activity.prefetchChapter();
    		activity.showNewChapter();
    		break;
    	case 101:
    		activity.hideMenu();
    		break;
    	}
	}

}
