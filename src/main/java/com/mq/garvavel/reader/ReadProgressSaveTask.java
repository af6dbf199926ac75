/*
 * Background task that saves the first bookmark passed to execute through the manager's database
 * helper, and does nothing when the helper is null or no bookmark is given.
 */
package com.mq.garvavel.reader;

import android.os.AsyncTask;

import com.garvavel.manager.GarvaVelManager;
import com.mq.model.Bookmark;

final class ReadProgressSaveTask extends AsyncTask {
	final BookReaderActivity readerActivity;
	ReadProgressSaveTask(BookReaderActivity readerActivity) {
		this.readerActivity = readerActivity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Bookmark[] bookmarks = (Bookmark[]) params;
		if (GarvaVelManager.getInstance().getDbHelper() != null && bookmarks.length > 0) {
			GarvaVelManager.getInstance().getDbHelper().saveProgress(bookmarks[0]);
		}
		return null;
	}

}
