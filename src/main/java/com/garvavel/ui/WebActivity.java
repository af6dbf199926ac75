/*
 * Shows a web page from the "KEY_WEBURL" extra in an embedded WebView, with public back, forward,
 * reload and close methods that take the clicked view. When "ExtraModuleName" is given, click
 * report request 53 is enqueued first. onDestroy stops the WebView, detaches it from the root
 * layout and destroys it.
 */
package com.garvavel.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvavel.manager.GarvaVelManager;
import com.mq.common.AppUtils;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;

public class WebActivity extends CommonActivity{

	/** 主页面Web */
	private WebView webView = null;
	LinearLayout bottomBar;

	private boolean loaded = false;

	private RelativeLayout rootLayout = null;

    public void goBack(View v) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }
    
    public void goForward(View v) {
        if (webView != null && webView.canGoForward()) {
            webView.goForward();
        }
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String moduleName = getIntent().getStringExtra("ExtraModuleName");
		if(!AppUtils.isBlank(moduleName))
			GarvaVelManager.enqueueTask(new ApiRequest(53, 
					ApiJson.buildClickReport(moduleName), this));
		setContentView(R.layout.webview);
		rootLayout = (RelativeLayout)this.findViewById(R.id.web_root);
		
		String src = getIntent().getStringExtra("KEY_WEBURL");
		this.webView = (WebView)this.findViewById(R.id.webview);
		bottomBar = (LinearLayout)this.findViewById(R.id.bottom_bar);

		WebSettings settings = this.webView.getSettings();
		// Passwords and form data are not stored; JavaScript, zoom, DOM storage and databases are
		// on, and wide pages are scaled to fit the screen.
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
	    settings.setDomStorageEnabled(true);
	    settings.setDatabaseEnabled(true);
	    settings.setUseWideViewPort(true);  
	    settings.setLoadWithOverviewMode(true);  
	    // Images load automatically only when GarvaVelManager allows image loading.
	    if(GarvaVelManager.mayLoadImages())
	    	settings.setLoadsImagesAutomatically(true);
	    else
	    	settings.setLoadsImagesAutomatically(false);
	    // A null or non-network URL is never loaded, so the page stays blank.
	    if(URLUtil.isNetworkUrl(src))
	    	this.webView.loadUrl(src);

		this.webView.setWebViewClient(new WebActivityClient(this));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (webView != null) {
            webView.stopLoading();
            webView.clearView();
            webView.destroyDrawingCache();
            webView.setFocusable(true);
			webView.clearHistory();

            // destroy() runs only after the view is removed from rootLayout, as the platform
            // expects for a WebView still attached to a window.
            rootLayout.removeView(webView);
            webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		bottomBar = null;
	}

    public void reFreshPage(View view) {
        if (webView != null) {
            webView.reload();
        }

    }
	public void returnBack(View v) {
		finish();
	}
	
	  @Override
	  public boolean onKeyUp(int keyCode, KeyEvent event){
		    // Back always closes the screen rather than stepping back through the page history;
		    // goBack is the way to step back.
		    if(keyCode == KeyEvent.KEYCODE_BACK){
					finish();
			}
		    return true;
	  }
}
