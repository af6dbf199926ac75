package com.mq.garvavel.reader;

import android.os.AsyncTask;

import com.garvavel.manager.GarvaVelManager;

final class ChapterLoadTask extends AsyncTask {
	final BookReaderActivity readerActivity;
	ChapterLoadTask(BookReaderActivity readerActivity) {
		this.readerActivity = readerActivity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// 从数据库读出这本书的书签
		if (GarvaVelManager.getInstance().getDbHelper() != null) {
			GarvaVelManager.getInstance().getDbHelper().getProgressesByBook(this.readerActivity.bookId, BookReaderActivity.bookCache.items);
		}
		return null;
	}

	/**
	 * Runs on the main thread after the load and marks the bookmark checkbox for the page's current
	 * offset. It is skipped when no page factory exists.
	 */
	@Override
	protected final void onPostExecute(final Object ret) {
		super.onPostExecute((String) ret);
		if (this.readerActivity.pageFactory != null) {
			this.readerActivity.findChapter(this.readerActivity.currentChapterId, this.readerActivity.pageFactory.getPosition(), true);
		}
	}

}
