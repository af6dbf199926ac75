package com.mq.common;

/**
 * @brief 下载监听器的接口
 *
 */

public interface DownloadListener2 {
	/**
	 * 当下载时回调此方法，提供最新的下载进度<br/>
	 */
	void onProgress(ImageItem item);
}
