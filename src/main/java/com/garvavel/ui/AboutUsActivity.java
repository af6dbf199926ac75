/*
 * Shows an about page in a full-screen WebView. onCreate builds the page URL from the PID manifest
 * meta-data, the server URL in GarvaVelManager.settings, the current account's token and AppUtils
 * values. It then lays out a hidden WebView above a progress bar, sets up the WebView and starts
 * the load. AboutUsWebViewClient receives the page events. onDestroy tears the WebView down, and
 * the back key walks the page history before it closes the screen.
 */
package com.garvavel.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.UserInfo;

public class AboutUsActivity extends CommonActivity {

    private String url = null;
    ProgressBar progressBar = null;
    WebView webView = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationInfo ai = null;
        try {
            ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String pid = null;
        // PID stays null when the manifest has no such meta-data entry.
        if ((ai.metaData != null) && (ai.metaData.get("PID") != null)) pid = ai.metaData.get("PID").toString();
        String site = null;
        if ((GarvaVelManager.settings != null)) {
            site = GarvaVelManager.settings.serverUrl;
        }
        UserInfo info = GarvaVelManager.getAccount();
        String token = null;
        if (info != null) {
            token = info.token;
        }
        // String concatenation writes each null piece as the text null, so with no signed-in
        // account the query carries token=null; the query begins with "?&".
        url = site + "gstore-api-web/others/about.jsp?" + "&pkg=" + AppUtils.lastSubscriberId + "&version=" + AppUtils.versionCode + "&token=" + token + "&pid=" + pid;
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        layout.setBackgroundColor(Color.WHITE);
        layout.setGravity(Gravity.CENTER);
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // The WebView starts hidden, so only the progress bar is visible at first; nothing in this
        // class makes the WebView visible again.
        webView.setVisibility(View.GONE);
        layout.addView(webView);
        // The layout's centre gravity places this wrap-content spinner in the middle of the white
        // screen.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleInverse);
        LinearLayout.LayoutParams rl2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(rl2);
        layout.addView(progressBar);
        setContentView(layout);
        webView.setWebViewClient(new AboutUsWebViewClient(this));
        WebSettings settings = webView.getSettings();
        // Passwords and form data are not stored; scripts, DOM storage and the database API are
        // enabled for the page.
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setLightTouchEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        webView.requestFocus();
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After teardown the field is nulled, so a late key event fails the null check in onKeyUp
        // and goes to super instead.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            webView.clearView();
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
        progressBar = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean rv = false;
        // Back is always consumed here: it steps back in the page history when possible and
        // otherwise finishes the activity.
        if ((webView != null) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            rv = true;
        } else {
            rv = super.onKeyUp(keyCode, event);
        }
        return rv;
    }
}
