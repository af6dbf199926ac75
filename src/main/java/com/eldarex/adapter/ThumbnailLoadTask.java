/*
 * Downloads one product thumbnail in the background and, on the UI thread, stores it in the
 * BookEntry's image. It shows the thumbnail only if the view's tag still equals this task's
 * position. progress ends at 2 on success and 0 on failure, which lets getView start a new load
 * after a failure.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.BookEntry;

final class ThumbnailLoadTask extends AsyncTask
{
	private String url;
	private ImageView imageView;
	private BookEntry item;
	private int width;
	private int height;
	private int position = 0;   
	final ProductListAdapter adapter;
	ThumbnailLoadTask(final ProductListAdapter adapter, ImageView imageView, BookEntry item, final int position)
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
        // Width and height are always 0 here.
        ImageItem imageItem = new ImageItem(url, width, height);
        Bitmap bitmap = imageItem.load(); 
        if(null == bitmap)
        {
        	AppUtils.doNothing();
        }
        // A missing item makes a loaded bitmap count as a failure.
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
			    item.progress = 0;
			}
			else
			{
				// The view may now show another row. item.image is still set, so the next bind of
				// this position uses it.
				final Object tag = imageView.getTag();
				boolean isCurrent = (tag.equals(Integer.valueOf(position)));
				item.image = bitmap;
			    item.progress = 2;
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
			item.progress = 0;
		}
		// The finished task drops its references to the view and the entry.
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
