/*
 * Handles taps on a row's action button by switching on app.height. 0 starts or resumes a download
 * and moves to 3; 1 installs the saved apk; 2 launches the app; 3 stops or pauses and returns to
 * 0. After a state change the button is found through the holders' Long tags and relabelled at
 * once, without waiting for the next getView.
 */
package app.ads;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidservice.PushListActivity;

import app.api.DownloadTask;
import app.cache.AndroidUtils;
import app.cache.CacheWriteThread;
import model.AppInfo;

final class ButtonClickListener implements View.OnClickListener
{
  final AppListAdapter adapter;
  AppInfo app;

  public ButtonClickListener(AppListAdapter adapter, AppInfo app)
  {
    this.adapter = adapter;
    this.app = null;
    this.app = app;
  }

  public final void onClick(View view)
  {
	TextView textView = null;
    Message msg = Message.obtain();
    switch (this.app.height){
      case 0:
		this.app.height = 3;
		if (this.app.loader == null){
		  // With no loader, width 1 switches the row to progress display, and message 6 carries
		  // the app's index in apps as arg1 for the handler. arg1 stays 0 if no id matches.
		  this.app.width = 1;
		  msg.what = 6;
		  for (int i = 0; i < this.adapter.apps.toArray().length; i++)
				if (((AppInfo)this.adapter.apps.get(i)).id == this.app.id){
			 	  msg.arg1 = i;
			  	  break;
				}
		  this.adapter.handler.sendMessage(msg);
		}else{
		  this.app.loader.resume();
		}
		TextView button = null;
		for (int k = 0;; k++){
	      if (k >= this.adapter.holders.size())
			break;
		  textView = ((ViewHolder)this.adapter.holders.get(k)).findViewByTag(this.app.id);
		  if (textView != null){
			button = textView;
			break;
		  }
		}
		if (button != null)
		  button.setText("暂停");
		break;
      case 1:
		String apkPath = AndroidUtils.apkDir + this.app.packageName + "_" + this.app.size + ".apk";
		// The first tap only sets selected and starts the install, through CacheWriteThread when
		// installInBackground is set; later taps call installApk directly. The path matches the
		// .apk name that getView checks for.
		if (this.app.selected)
		  AndroidUtils.installApk(this.adapter.context, apkPath, false);
		else{
		  this.app.selected = true;
		  // Any earlier suProcess is destroyed and cleared before a new install begins.
		  if (AndroidUtils.suProcess != null){
	        AndroidUtils.suProcess.destroy();
		    AndroidUtils.suProcess = null;
		  }
		  if (PushListActivity.installInBackground){
	  	    this.app.worker = new CacheWriteThread(this.adapter.context, apkPath);
	  	    this.app.worker.start();
		  }else{
	  	    AndroidUtils.installApk(this.adapter.context, apkPath, false);
		  }
		}
		break;
      case 2:
		Intent launchIntent = this.adapter.context.getPackageManager().getLaunchIntentForPackage(this.app.packageName);
		// Nothing happens when the package has no launch intent.
		if (launchIntent != null)
	  	  this.adapter.context.startActivity(launchIntent);
		break;
      case 3:
		this.app.height = 0;
		// With no loader, the download is stopped by the app's summary; with a loader it is
		// paused, so the next tap in state 0 resumes it.
		if (this.app.loader == null)
		  DownloadTask.stopByName(this.app.summary);
		else
	  	  this.app.loader.pause();
		TextView downloadButton=null;
		for (int m = 0; ;m++){
		  if (m >= this.adapter.holders.size())
			break;
		  textView = ((ViewHolder)this.adapter.holders.get(m)).findViewByTag(this.app.id);
		  if (textView != null){
			downloadButton = textView;
			break;
		  }
		}
		if (downloadButton != null)
		  downloadButton.setText("下载");
		break;
      default:
    }
  }
}
