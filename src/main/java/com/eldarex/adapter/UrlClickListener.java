/*
 * Opens the fixed URL given at construction in the web activity with a fade transition. The
 * clicked view's tag supplies the BookEntry whose pageCount is raised.
 */
package com.eldarex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;

import com.garvavel.ui.WebActivity;
import com.mq.model.BookEntry;

// url 地址点击事件
final class UrlClickListener implements View.OnClickListener
{
	final ProductListAdapter adapter;
	private String url = null;
	public UrlClickListener(final ProductListAdapter adapter, String url)
	{
		this.adapter = adapter;
		this.url = url;
	}
	@Override
	public final void onClick(final View view)
	{
		BookEntry item = (BookEntry)view.getTag();
		// 有效性评分增加
		item.pageCount++;
		final Intent intent = new Intent();  
	    intent.setClass(adapter.context, WebActivity.class);  
	    // An invalid URL starts nothing.
	    if(URLUtil.isValidUrl(url))
	    {   		     		     
		    intent.putExtra("KEY_WEBURL", url);    		     		     
		    adapter.context.startActivity(intent); 
		    final Activity activity = (Activity)adapter.context;
		    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 	     
	    }	
	}
}
