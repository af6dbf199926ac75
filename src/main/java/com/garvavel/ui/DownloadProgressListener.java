/*
 * Forwards download progress from ImageDownloader to CrossTalkImgActivity as a whole percentage.
 */
package com.garvavel.ui;

import com.mq.common.DownloadListener;
import com.mq.common.ImageDownloader;

/**
 * 
 * 下载进度监听
 * 
 */
final class DownloadProgressListener implements DownloadListener {

final ImgDownloadTask task;

	DownloadProgressListener(ImgDownloadTask imgdownloadtask) {
		super();
		task = imgdownloadtask;
	}

	@Override
    public final void onProgress(ImageDownloader downloader) {
		// Multiplying before dividing keeps the integer percent exact: 30000 of 120000 gives 25.
		CrossTalkImgActivity
				.notifyProgress((int) (downloader
						.getDownloadedSize() * 100 / downloader.getTotalSize()));
	}
}
