package androidservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.cache.AndroidUtils;
import model.AppGroup;

import java.util.ArrayList;

public class PushHtmlActivity extends Activity {
	
	ProgressBar progressBar=null;
	private WebView webView=null;
	
	private AppGroup pushItem=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		int pushid = -1;
		if (bundle != null) {
			pushid = bundle.getInt("KEY_PUSHID");
		}
		
		pushItem=null;
		
		if (pushid >= 0) {
			if (GoogleService.pushData != null) {
				ArrayList<AppGroup> list = GoogleService.pushData.items;
				if (pushid < list.size()) {
					pushItem = list.get(pushid);

					GoogleService.reportPushClick( pushItem.id, pushItem.versionCode);

					// APK links are handed to the system instead of the web view
					if(pushItem.downloadUrl.contains(".apk")) {
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						Uri uri = Uri.parse(pushItem.downloadUrl);
						intent.setData(uri);
						startActivity(intent);
						finish();
						return;
					}

									
					LinearLayout linearLayout = new LinearLayout(this);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					LayoutParams vlp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					linearLayout.setLayoutParams(vlp);
					linearLayout.setBackgroundColor(Color.WHITE);
					linearLayout.setGravity(Gravity.CENTER);
					
					webView = new WebView(this);
					vlp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					webView.setLayoutParams(vlp);
					linearLayout.addView(webView);

					progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
					LinearLayout.LayoutParams nmlp = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);					
					progressBar.setLayoutParams(nmlp);
					linearLayout.addView(progressBar);
					
					this.setContentView(linearLayout);

					webView.setWebViewClient(new PushWebViewClient(this));

					WebSettings webSettings = webView.getSettings();
					webSettings.setSavePassword(false);
					webSettings.setSaveFormData(false);
					webSettings.setJavaScriptEnabled(true);
					webSettings.setSupportZoom(true);
					webSettings.setPluginsEnabled(true);
					webSettings.setLightTouchEnabled(true);

					webSettings.setDomStorageEnabled(true);
					webSettings.setDatabaseEnabled(true);
					webSettings.setAppCacheEnabled(false);
					
					webView.requestFocus();

					if (!AndroidUtils.isEmpty(pushItem.downloadUrl) && URLUtil.isNetworkUrl(pushItem.downloadUrl))
						webView.loadUrl(pushItem.downloadUrl);
					
				}
			}
		}
		
		if (pushItem==null)
			finish();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (webView != null)
		{
			webView.stopLoading();
			webView.freeMemory();
			webView.destroyDrawingCache();
			webView=null;
		}
		
		progressBar = null;		
		
		if (pushItem != null) {
			
			if (pushItem.cleared) {
				if (GoogleService.pushStore != null) {
					GoogleService.pushStore.release(pushItem.sizeBytes);
				}
				pushItem.clear();
			}
			
			pushItem = null;

		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		boolean consumed=false;
		
        if(webView != null) {  
            switch(keyCode){  
            case KeyEvent.KEYCODE_BACK:  
            	consumed=true;
            	
            	if(webView.canGoBack()){  
                     	webView.goBack();  
                }else{  
                     	finish();
                }
                break;  
            }
            
        }  

		if (!consumed)
			consumed = super.onKeyUp(keyCode, msg);
		
		return consumed;
	}

}
