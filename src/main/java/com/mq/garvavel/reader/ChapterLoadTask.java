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
		// 把所有章节信息存储到数据库里面
		if (GarvaVelManager.getInstance().getDbHelper() != null) {
			GarvaVelManager.getInstance().getDbHelper().saveChapters(this.readerActivity.bookId, BookReaderActivity.bookCache.chapters);
		}
		return null;
	}

	/**
	 * Runs on the main thread after the save and reopens the current chapter at the page's current
	 * offset. It is skipped when no page factory exists.
	 */
	@Override
	protected final void onPostExecute(final Object ret) {
		super.onPostExecute((String) ret);
		if (this.readerActivity.pageFactory != null) {
			this.readerActivity.findChapter(this.readerActivity.currentChapterId, this.readerActivity.pageFactory.getCurrentOffset(), true);
		}
	}

}
