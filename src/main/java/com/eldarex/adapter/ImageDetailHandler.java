/*
 * Applies image-download feedback to the detail adapter's pages on the UI thread, keyed on
 * message.what: 2 updates progress bars, 1 marks a download finished, and 0 installs a loaded
 * bitmap. Nothing happens once the adapter's handler field is null. Each branch matches a slot id
 * against the request's position, so results for slots now showing another page are dropped.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mq.common.AppUtils;
import com.garvavel.ui.R;

final class ImageDetailHandler extends Handler
{
	final ImageDetailAdapter adapter;
	ImageDetailHandler(final ImageDetailAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
	// handle message
	@Override
	public final void handleMessage(final Message message)
	{
		if(null != adapter.handler)
		{
			ImageView imageView = null;
			switch(message.what)
			{
		       case 2:  
			         // The loop is bounded by progressBars but also indexes holders and
			         // statusTexts, so both arrays need at least that many entries.
			         for(int i = 0; i < adapter.progressBars.size(); i++)
			         {
			     	    // Only the slot whose id equals arg1 shows its bar, and only below 100.
			     	    // For example, arg1 = 5 and arg2 = 40 shows 40% on slot 5 and hides every
			     	    // other bar.
			     	    if((adapter.holders[i].id == message.arg1) && (message.arg2 != 100))
				    	{ 
			    		    // arg1: resource id, arg2: progress
			     	        adapter.statusTexts[i].setText(null); 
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
		    		if(adapter.holders[i].id == info.position)
		    		{ 
		                adapter.statusTexts[i].setText(R.string.downloaded_tips);
		    		    ((ProgressBar)adapter.progressBars.get(i)).setVisibility(View.INVISIBLE);
		    		} 
		    	  }
		    	  info.clear();
		    	  break;		    		 
		       case 0:     	       
		    	  // message
			      Bitmap bitmap = null;
			      ImageLoadRequest messageInfo = (ImageLoadRequest)message.obj;
			      imageView = ((ImageSlot)messageInfo.target).imageView;
			      final ImageSlot imageSlot = (ImageSlot)messageInfo.target;
			      // A mismatch means the slot was reused for another position, so the late bitmap
			      // is recycled instead of shown.
			      if((int)imageSlot.id == messageInfo.position)
			      {
			          if(null != imageView)
				      {
			        	  // The bitmap is scaled to page 0's size. When scaling yields a new
			        	  // bitmap, the source is recycled and removed from the request.
			        	  bitmap = ImageDetailAdapter.scaleToView(messageInfo.bitmap, adapter.getPageView(0));
			        	  if(!bitmap.equals(messageInfo.bitmap))
			        	  {
			        		  // 源图片需要回收处理
			        		  AppUtils.recycleBitmap(messageInfo.bitmap);
			        		  messageInfo.bitmap = null;
			        	  }
			    		  imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				          imageView.setImageBitmap(bitmap);
			              // statusTexts is addressed as a ring of three, so page index 4 uses
			              // entry 1.
			              adapter.statusTexts[imageSlot.index % 3].setText(null);
			              // sharedBitmap is set only for the page the ViewPager currently shows.
			              if(imageSlot.index == adapter.viewPager.getCurrentItem())
					      {
			    		      ImageDetailAdapter.sharedBitmap = bitmap;
					      }
				      }
			          else
			          {
			        	  messageInfo.bitmap.recycle();
			          }
			      } 
			      else
			      {
			    	  // 旧图片回收 
			    	  messageInfo.bitmap.recycle();
			      }
			      messageInfo.clear();
			      break; 
		       default:
		    	  break;
			} 
		}
	}
}
