/*
 * Applies news-detail download feedback on the UI thread: 2 updates progress, 1 marks a download
 * done, and 0 shows a loaded bitmap. Slots are matched by holder itemId. Unlike the image detail
 * handler, case 0 shows the bitmap unscaled. Nothing runs after the adapter's loaderHandler is
 * nulled.
 */
package com.eldarex.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mq.common.AppUtils;
import com.garvavel.ui.R;

final class ImageNewsDetailHandler extends Handler
{
	final ImageNewsDetailAdapter adapter;
	ImageNewsDetailHandler(final ImageNewsDetailAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
	@Override
	public final void handleMessage(final Message message)
	{
		if(null != adapter.loaderHandler)
		{
			ImageView imageView = null;
			switch(message.what)
			{
		       case 2:  
			         // The loop runs over progressBars but also indexes holders and actionButtons,
			         // so those arrays must be at least as long.
			         for(int i = 0; i < adapter.progressBars.size(); i++)
			         {
			     	    // Only the slot whose itemId equals arg1 shows progress, and only while
			     	    // arg2 is below 100. Every other bar is hidden.
			     	    if((adapter.holders[i].itemId == message.arg1) && (message.arg2 != 100))
				    	{ 
			     	        adapter.actionButtons[i].setText(null); 
			     	        ((ProgressBar)adapter.progressBars.get(i)).setProgress(message.arg2);
				            ((ProgressBar)adapter.progressBars.get(i)).setVisibility(View.VISIBLE); 
				    	}
				        else
				    	{
				         	((ProgressBar)adapter.progressBars.get(i)).setVisibility(View.INVISIBLE);
				    	}
			          }
		     	    break;
		       case 1:
		          ImageLoadRequest info = (ImageLoadRequest)message.obj;
		          for(int i = 0; i < adapter.progressBars.size(); i++)
		    	  { 
		    		  // A finished download sets the downloaded text on the matching slot's action
		    		  // button and hides its bar.
		    		  if(adapter.holders[i].itemId == info.position)
		    		   { 
		                    adapter.actionButtons[i].setText(R.string.downloaded_tips);
		    		        ((ProgressBar)adapter.progressBars.get(i)).setVisibility(View.INVISIBLE);
		    		   } 
		    	  }
		    	  info.clear();
		    	  break;		    		 
		       case 0:     	       
			      ImageLoadRequest messageInfo = (ImageLoadRequest)message.obj;
			      final NewsImageHolder holder = (NewsImageHolder)messageInfo.target;
			      // position
			      if((int)holder.itemId == messageInfo.position)
			      { 
			          imageView = holder.image;
			          if(null != imageView) 
				      { 
			              // columnIndex % 3 treats actionButtons as a ring of three, so column 5
			              // uses button 2.
			              adapter.actionButtons[(int)(holder.columnIndex % 3)].setText(null);
	    		    	  imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				          imageView.setImageBitmap(messageInfo.bitmap);
				      } 
			          else
			          {
			              // 图片回收
			              AppUtils.recycleBitmap(messageInfo.bitmap);
			          }
			      } 
			      else
			      {
	                  // 图片回收
	                  AppUtils.recycleBitmap(messageInfo.bitmap);
			      }
			      messageInfo.clear(); 
			      break; 
		       default:
		    	  break;
			} 
		}
	}
}
