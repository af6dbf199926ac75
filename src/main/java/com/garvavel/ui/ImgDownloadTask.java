/*
 * Downloads the image at the given URL off the UI thread, reporting 0% first and then progress
 * through DownloadProgressListener. On success it posts message 2, so CrossTalkImgActivity's
 * handler shows the file from the image cache.
 */
package com.garvavel.ui;

import android.os.AsyncTask;

import com.mq.common.ImageDownloader;

/**
 * 
 * 下载图片的 AsyncTask
 * 
 */
public final class ImgDownloadTask extends AsyncTask {
	/**
	 * 
	 * 需要加载的url
	 * 
	 */
	private String url = null;
	final CrossTalkImgActivity activity;

	/**
	 * 
	 * 构造函数
	 * 
	 * @param activity
	 *            CrossTalkImgActivity
	 */
	public ImgDownloadTask(CrossTalkImgActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    protected final Object doInBackground(Object... params) {
		byte[] result = null;
		String[] data = (String[]) params;
		url = data[0];
		ImageDownloader downloader = new ImageDownloader(url);
		int percentComplete = 0;
		CrossTalkImgActivity
				.notifyProgress(percentComplete);
		downloader
				.setListener(new DownloadProgressListener(this));
		result = downloader.load();
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		byte[] new_result = (byte[]) result;
		// The bytes themselves are not handed on; a null result or a missing handler posts
		// nothing.
		if (new_result != null) {
			if (CrossTalkImgActivity.handler != null) {
				CrossTalkImgActivity.handler.sendEmptyMessage(2);
			} else {
				new_result = null;
			}
		}
		super.onPostExecute(new_result);
	}
}
