/*
 * Runs on its own thread to load the image named by the shared version info's icon and recycles
 * the bitmap when one loads.
 */
package com.mq.service;

import android.graphics.Bitmap;

import com.mq.common.ImageItem;

final class BitmapReleaseThread extends Thread {
		final DownloadHandler handler;
		
		BitmapReleaseThread( DownloadHandler handler ) { this.handler = handler; }
		
		public final void run() {
			ImageItem imageItem = new ImageItem( MyService.versionInfo.icon, 0, 0 );
			Bitmap bm = imageItem.load();
			if( bm != null )
				bm.recycle();
		}
}
