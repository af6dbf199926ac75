/*
 * Shows one image full screen, passed in by URL with a GIF flag. Still images go into an ImageView
 * inside a ScrollView, using the list adapter's current bitmap when there is one or an ImgLoadTask
 * otherwise. GIFs go into a WebView: if the file is already cached, message 2 is sent at once,
 * otherwise an ImgDownloadTask fetches it. The static handler points at the most recently built
 * instance so notifyProgress can reach it from static code, while the private handler is kept for
 * this instance's own save requests. Tapping the image shows or hides the toolbar.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.eldarex.adapter.CrossTalkListAdapter;
import com.mq.common.ImageDownloader;
import com.garvavel.manager.GarvaVelManager;

public class CrossTalkImgActivity extends CommonActivity implements
        View.OnClickListener {

    /**
     * Each new instance overwrites this, and onDestroy clears it only while it still holds that
     * instance's handler.
     */
    static Handler handler = null;

    private final Handler ownHandler;

    private boolean isGif = false; // 是否是gif图片
    String imageUrl = null; // 图片url
    Bitmap bitmap = null;
    ImageView imageView = null;
    WebView webView = null;
    private ScrollView scrollView = null;
    ProgressBar progressBar = null;
    public View toolbarView = null;

    public CrossTalkImgActivity() {
        ownHandler = new CrossTalkImgHandler(this);
        handler = ownHandler;
    }

    /**
     * Posts message 3 with the value in arg1, or drops it when no live viewer exists.
     * Message.obtain reuses pooled messages.
     */
    static void notifyProgress(int value) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.arg1 = value;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imgClose: {
            finish();
            break;
        }
        case R.id.imgSave: {
            // Goes through ownHandler as message 4, so the save reaches this instance even if
            // another viewer has replaced the static handler.
            ownHandler.sendEmptyMessage(4);
            break;
        }
        case R.id.imageView: {
            if (toolbarView != null) {
                if (toolbarView.getVisibility() == View.VISIBLE) {
                    toolbarView.setVisibility(View.GONE);
                } else {
                    toolbarView.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crosstalk_image);
        Intent intent = getIntent();
        isGif = intent.getBooleanExtra("Ext_isGif", false);
        imageUrl = intent.getStringExtra("Ext_ImgUrl");
        // 初始化界面布局
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        toolbarView = findViewById(R.id.rltTitle);
        ImageView imgCancel = (ImageView) toolbarView.findViewById(R.id.imgClose);
        imgCancel.setOnClickListener(this);
        ImageView imgSave = (ImageView) toolbarView.findViewById(R.id.imgSave);
        imgSave.setOnClickListener(this);
        // 显示图片
        if (!isGif) {
            scrollView = (ScrollView) findViewById(R.id.scrollView);
            imageView = (ImageView) findViewById(R.id.imageView);
            imageView.setOnClickListener(this);
            scrollView.setVisibility(View.VISIBLE);
            // This local bitmap comes from the list adapter.
            Bitmap bitmap = CrossTalkListAdapter.getCurrentBitmap();
            if (bitmap != null) {
                int width = bitmap.getWidth();
                // Zero width is skipped to avoid dividing by zero. The height scales the image to
                // screen width: for a 720 px screen and a 400×1000 bitmap it becomes 720 * 1000 /
                // 400 = 1800. Multiplying before dividing keeps integer precision.
                if (0 != width) {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.height = GarvaVelManager.screenWidth * bitmap.getHeight() / width;
                }
                imageView.setImageBitmap(bitmap);
            } else {
                if (imageUrl != null) {
                    ImgLoadTask task = new ImgLoadTask(this);
                    task.execute(new String[] { imageUrl });
                }
            }
        } else { // GIF...
            webView = (WebView) findViewById(R.id.imageWebView);
            webView.setVisibility(View.VISIBLE);
            // A cached GIF goes straight to message 2. Otherwise, and only when a URL was given, a
            // download task starts.
            if (ImageDownloader.cacheExists(imageUrl)) {
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            } else {
                if (imageUrl != null) {
                    ImgDownloadTask task = new ImgDownloadTask(this);
                    task.execute(new String[] { imageUrl });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the static handler when it is still this instance's, so a newer viewer keeps
        // receiving progress.
        if (handler == ownHandler) {
            handler = null;
        }
        toolbarView = null;
        imageUrl = null;
        imageView = null;
        scrollView = null;
        webView = null;
        // Recycles only a bitmap that is set and not yet recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        progressBar = null;
    }
}
