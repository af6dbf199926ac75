/*
 * Downloads one image URL in the background and, on the UI thread, scales it to the first page
 * view and places it in the ImageSlot carried by the request. It does this only while that slot
 * still holds the requested position. A bitmap that is not shown is recycled. release() runs at
 * every exit of onPostExecute: it sets the item's type to 0 and clears the request.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.Annotation;

final class ImageDetailLoadTask extends AsyncTask
{
	final ImageDetailAdapter adapter;
	Annotation detailItem = null;
	ImageLoadRequest request = null;
	public ImageDetailLoadTask(final ImageDetailAdapter adapter, ImageLoadRequest request, Annotation item)
	{
	    super();
	    this.adapter = adapter;
	    detailItem = item;
	    this.request = request;
	}
	private void release()
	{
	   if(null != detailItem)
	   {
		   detailItem.type = 0;
	   }
	   detailItem = null;
	   if(null != request)
       {
           request.clear();
       }
	   request = null;
	}
	@Override
	protected final Object doInBackground(final Object... params)
	{
		// The varargs array is cast straight to String[], so execute must be called with a String
		// array whose element 0 is the URL.
		String url = ((String[])params)[0];
		ImageItem imageItem = new ImageItem(url, 0, 0);
        return imageItem.load();
	}
	@Override
	protected final void onPostExecute(final Object result)
	{
		final Bitmap bitmap = (Bitmap)result;
		// With no page views there is nowhere to show the image, so it is recycled before
		// request.target is read.
		if((null == adapter.pageViews) || adapter.pageViews.isEmpty())
		{
            // 新图片回收
			AppUtils.recycleBitmap(bitmap);
		    release(); 
		    return;
		}
		final ImageSlot imageSlot = (ImageSlot)request.target;
		// position
		if((int)imageSlot.id == request.position)
		{ 
            final ImageView imageView = imageSlot.imageView;
            if(null != imageView) 
		    { 
			    Bitmap scaled = ImageDetailAdapter.scaleToView(bitmap, adapter.getPageView(0));
			    // A null scaling result is shown to the user as a damaged image in that slot's
			    // status text.
			    if(null == scaled)
			    {
				    release();
	                adapter.statusTexts[imageSlot.index % 3].setText("图片已损坏");
	                return;
			    }
				if(!scaled.equals(bitmap))
				{
				    // 源图片需要回收处理
					AppUtils.recycleBitmap(bitmap);
				}
                adapter.statusTexts[imageSlot.index % 3].setText(null);
    		    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	            /* 设置资源　*/
    		    if(null != adapter.handler)
    		    {
    		    	imageView.setImageBitmap(scaled);
    		    }
    		    else
    		    {
    		    	imageView.setImageBitmap(null);
    		    	AppUtils.recycleBitmap(scaled);
    		    	scaled = null;
    		    }
			    if(imageSlot.index == adapter.viewPager.getCurrentItem())
			    {
				    ImageDetailAdapter.sharedBitmap = scaled;
			    }				
		    } 
            else
            {
            	AppUtils.recycleBitmap(bitmap);            	
            }
		} 
		else
		{
            /* 图片回收 */
			AppUtils.recycleBitmap(bitmap);
		}
		// 释放
		release();
	}
	
	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}
}
