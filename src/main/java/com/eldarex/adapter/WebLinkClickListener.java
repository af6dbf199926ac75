/*
 * Opens the clicked entry's cover URL, read from the view's BookEntry tag, in the web activity
 * with a fade transition.
 */
package com.eldarex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;

import com.garvavel.ui.WebActivity;
import com.mq.model.BookEntry;

/* 网页链接 */
final class WebLinkClickListener implements View.OnClickListener
{
	 final ProductListAdapter adapter;
	 WebLinkClickListener(final ProductListAdapter adapter)
	 {
		 this.adapter = adapter;
	 }
	 @Override
	 public final void onClick(final View view) 
	 {
		 BookEntry item = (BookEntry)view.getTag();
		 final Intent intent = new Intent();  
	     intent.setClass(adapter.context, WebActivity.class);  
	     String url = item.cover;    
	     if(URLUtil.isValidUrl(url))
	     {
		     // 有效性评分增加
		     item.score++;
		     intent.putExtra("KEY_WEBURL", url);    		     		     
		     adapter.context.startActivity(intent); 
		     final Activity activity = (Activity)adapter.context;
		     activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 	     
	     }		     
	 }
}
