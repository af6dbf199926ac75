/*
 * On message 0, puts a downloaded bitmap into the image list on the UI thread. Other message codes
 * are ignored. The bitmap is cropped and scaled to the measured size of one of the holder's image
 * views, and the source is recycled when a new bitmap was made. The request is cleared in every
 * case.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.mq.common.AppUtils;

// 图片下载反馈 照片列表
final class ImageListHandler extends Handler
{
	// handle message
	@Override
	public final void handleMessage(final Message message)
	{
		switch(message.what)
		{
	       case 0:     	       
		      ImageLoadRequest messageInfo = (ImageLoadRequest)message.obj;
			  ImageGroupHolder holder = (ImageGroupHolder)messageInfo.target;
			  // A position maps to group position / 7 and to slot position % 7. For example, 16 is
			  // group 2, slot 2. A holder now showing another group gets the bitmap recycled.
			  if((null != holder) && (holder.selected == (int)((int)messageInfo.position / 7)))
			  {
		          final ImageView imageView = holder.images[messageInfo.position % 7];
		          if(null != imageView)
			      {
		        	  Bitmap bitmap = AppUtils.cropAndScaleBitmap(messageInfo.bitmap, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
		        	  if(!bitmap.equals(messageInfo.bitmap))
		        	  {
		        		  // 源图片需要回收处理
		        		  if(null != messageInfo.bitmap)
		        		  {
			        		  if(!messageInfo.bitmap.isRecycled())
			        		  {
			        		      messageInfo.bitmap.recycle();
			        		  }
		        		  }
		        	  }
			          imageView.setImageBitmap(bitmap);
			      } 
		          else
		          {
		        	  // 旧图片回收
		        	  messageInfo.bitmap.recycle();
		          }
			  }
	          else
	          {
	        	  // 要求新图片回收
	        	  AppUtils.recycleBitmap(messageInfo.bitmap);
		          messageInfo.bitmap = null;
	          }
		      messageInfo.clear();
		      break; 
	       default:
	    	  break;
		}		
	}
}
