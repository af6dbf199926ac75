/*
 * Downloads one picture in the background and, on the UI thread, stores it in the ImageHolder
 * item. It shows the picture only if the image view's tag still equals the task's position.
 * item.count ends at 2 on success and 0 on failure.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.ImageHolder;

final class PicsLoadTask extends AsyncTask
{
	private String url;
	private ImageView imageView;
	private ImageHolder item;
	private int width;
	private int height;
	private int position = 0;   
	final FactoryProductPicsAdapter adapter;
	PicsLoadTask(final FactoryProductPicsAdapter adapter, ImageView imageView, ImageHolder item, final int position)
	{
		super();
		this.adapter = adapter;
		this.imageView = imageView;
		this.item = item;
		this.width = 0;
		this.height = 0;
		this.position = position;
	}
	@Override
	protected final Object doInBackground(final Object... task)
	{
	    String[] params = (String[])task;
	    url = params[0];
        // Width and height stay 0 for every task, so the ImageItem is built with 0, 0.
        ImageItem imageItem = new ImageItem(url, width, height);
	    Bitmap bitmap = imageItem.load(); 
        if(null == bitmap)
        {
        	AppUtils.doNothing();
        }
	    // A missing item turns a loaded bitmap into null, and onPostExecute then treats it as a
	    // failure.
	    return ((null == bitmap) || (null == item)) ? null : bitmap;
	}	
	@Override
	protected final void onPostExecute(final Object result) 
	{
		Bitmap bitmap = (Bitmap)result;
		if(null != bitmap)
		{
			if(bitmap.isRecycled())
			{
			    item.count = 0;
			}
			else
			{
				// The view may have been rebound while loading. The bitmap is kept in item.image
				// either way but set on the view only when the tag still matches.
				final Object tag = imageView.getTag();
				boolean isCurrent = (tag.equals(Integer.valueOf(position)));
				item.image = bitmap;
    			item.count = 2;
				if(isCurrent)
				{
					imageView.setImageBitmap(item.image);
				}
				else
				{
					AppUtils.doNothing();	
				}			
			}
		}
		else
		{
			// load failed 
			item.count = 0;
		}
		// References are dropped so the finished task holds no view or item.
		item = null;
		url = null;
		imageView = null;
        super.onPostExecute(bitmap);
	}
	@Override
	protected final void onPreExecute()
	{	
	   super.onPreExecute();
	}
}
