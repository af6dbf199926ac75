/*
 * Drives CrossTalkImgActivity's image display on the handler's thread. Message 1 shows a bitmap
 * from ImgLoadTask and message 3 moves the progress bar. Message 2 renders the downloaded file
 * from the image cache in the web view, and message 4 copies the cached file into the pictures
 * folder.
 */
package com.garvavel.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mq.common.AppUtils;
import com.mq.common.FileUtils;
import com.mq.common.ImageDownloader;
import com.mq.common.ImageItem;
import com.garvavel.manager.GarvaVelManager;

/**
 *
 * CrossTalkImg 消息处理机制
 *
 */
final class CrossTalkImgHandler extends Handler {
	final CrossTalkImgActivity activity;

    /**
     *
     * 构造函数
     *
     */
    CrossTalkImgHandler(CrossTalkImgActivity crosstalkimgactivity) {
		super();
    	activity = crosstalkimgactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
        	// The handler takes the bitmap over: it is shown if the image view exists and recycled
        	// otherwise.
        	activity.bitmap = (Bitmap) msg.obj;
            if (activity.imageView != null) {
                // The height is scaled to fill the screen width at the bitmap's aspect ratio: 400
                // x 300 on a 480 px wide screen gives 480 * 300 / 400 = 360; a zero width skips
                // the scaling.
                if (activity.bitmap.getWidth() != 0) {
                    ViewGroup.LayoutParams params = activity.imageView
                            .getLayoutParams();
                    params.height = GarvaVelManager.screenWidth
                            * activity.bitmap.getHeight()
                            / activity.bitmap.getWidth();
                }
                activity.imageView
                        .setImageBitmap(activity.bitmap);
            } else {
            	activity.bitmap.recycle();
            }
            break;
        case 2:
            if (activity.webView != null) {
                if (activity.progressBar != null) {
                	activity.progressBar.setVisibility(View.GONE);
                }
                String url = "file://"
                        + ImageDownloader.buildCachePath(AppUtils.imageDir,
                                activity.imageUrl);
                String html = "<html><body bgcolor='white'>"
                        + "<table width='100%' height='100%'> " + "<tr> "
                        + "<td align='center' valign='center'> " + "<img "
                        + "width= '90%' src='" + url + "'> " + "</td> "
                        + "</tr> " + "</table>" + "</body>";
                activity.webView.loadDataWithBaseURL(null, html,
                        "text/html", "utf-8", null);
            }
            break;
        case 3:
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.VISIBLE);
                // arg1 holds the percentage sent through notifyProgress.
                activity.progressBar.setProgress(msg.arg1);
            }
            break;
        case 4:
            // Saving needs the image to be in the cache; the copy takes the cache file name built
            // from the URL and adds the URL's file extension.
            if (activity.imageUrl != null
                    && ImageItem.isCached(activity.imageUrl)) {
                String path = AppUtils.picturesDir;
                String filerPath = ImageItem.buildCachePath(path,
                        activity.imageUrl);
                String source = ImageItem.buildCachePath(AppUtils.imageDir,
                        activity.imageUrl);
                filerPath += AppUtils.getFileExtension(activity.imageUrl);
                if (FileUtils.copyFile(source, filerPath, true)) {
                	Toast.makeText(activity, "图片已保存至" + path,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                }
            } else {
            	Toast.makeText(activity, "图片下载中,请稍后再保存", Toast.LENGTH_SHORT)
                        .show();
            }
            break;
        default:
            break;
        }
    }
}
