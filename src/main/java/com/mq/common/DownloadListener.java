/*
 * Callback that ImageDownloader's download calls as bytes arrive, passing the downloader itself so
 * the listener can read its byte counts.
 */
package com.mq.common;

public interface DownloadListener {
  
  void onProgress(ImageDownloader downloader);
}
