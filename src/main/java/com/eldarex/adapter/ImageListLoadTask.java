/*
 * Loads one list image in the background. On the UI thread it crops and scales the image into the
 * holder slot chosen by the request position, but only if the holder still shows that position's
 * group. Bitmaps that are not displayed are recycled. Afterwards the item's count is reset to 0
 * and the request is cleared, whatever the outcome.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.Annotated;

final class ImageListLoadTask extends AsyncTask
{
	final ImageListAdapter adapter;
	ImageLoadRequest request = null;
	Annotated item = null;
	public ImageListLoadTask(final ImageListAdapter adapter, ImageLoadRequest request, Annotated item)
	{
	    super();
	    this.adapter = adapter;
	    this.item = item;
	    this.request = request;
	}
	@Override
	protected final Object doInBackground(final Object... params)
	{
		String url = ((String[])params)[0];
		ImageItem imageItem = new ImageItem(url, 0, 0);
        Bitmap bitmap = imageItem.load();
        // The ImageItem is reset after loading. Only the returned bitmap reaches onPostExecute.
        imageItem.reset();
        return bitmap; 
	}
	@Override
	protected final void onPostExecute(final Object result)
	{
		final Bitmap bitmap = (Bitmap)result;
		if((null == adapter.pageViews) || adapter.pageViews.isEmpty())
		{
            // 新图片回收
			AppUtils.recycleBitmap(bitmap);
		}
		else
		{
			final ImageGroupHolder holder = (ImageGroupHolder)request.target;
			// This uses the same mapping as the list handler: group request.position / 7, slot
			// position % 7.
			if((null != holder) && (holder.selected == (int)(request.position / 7)))
			{
				final ImageView imageView = holder.images[request.position % 7];
				if(null != imageView) 
			    { 
				    final Bitmap scaled = AppUtils.cropAndScaleBitmap(bitmap, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
				    if(null != scaled)
				    {
					    if(!scaled.equals(bitmap))
					    {
						    // 源图片需要回收处理
					    	if((null != bitmap) && !bitmap.isRecycled())
		        		    {
		        		        bitmap.recycle(); 
		        		    }
					    }
	                    /* 设置资源　*/
	            		if(null != ImageListAdapter.loaderHandler)
		        		{
		        			imageView.setImageBitmap(scaled);
		        		}
	            		else
	            		{
	            			AppUtils.recycleBitmap(scaled);
	            			imageView.setImageBitmap(null);
	            		}
				    }
				}
				else
				{
					// 旧图片回收
					bitmap.recycle();
				}
			} 
	        else
	        {
	        	// 新图片回收
	        	AppUtils.recycleBitmap(bitmap);
	        }
		}
		// count is reset on every path, including the paths that recycle the image.
		if (item != null)
		{
			item.count = 0;
		}
	    item = null;
	    if(null != request)
        {
		    request.clear();
        }
	    request = null;
	    cancel(true);
	}
	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
	}
}
