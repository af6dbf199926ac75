package app.ads;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import app.cache.AndroidUtils;
import app.cache.BitmapLoader;
import model.AppInfo;

/**
 * Loads one app icon off the UI thread. The icon is shown only if the target view still carries
 * this app's id.
 */
final class IconLoadTask extends AsyncTask {

	final AdAppListAdapter adapter;
	private String url;
	private AppInfo app;
	private int width;
	private int height;
	private AdItemHolder holder = null;
	boolean secondColumn = false;
	private TextView label = null;
	
 	IconLoadTask(AdAppListAdapter adAppListAdapter, AppInfo appInfo, TextView textView, AdItemHolder adItemHolder, boolean second) {
		
		this.adapter  = adAppListAdapter;
		this.app = appInfo;
		this.width = 0;
		this.height = 0;
		this.holder = adItemHolder;
		secondColumn = second;
		this.label = textView;
	}

	protected final Object doInBackground(Object... aobj) {
		String s = ((String[]) aobj)[0];
		url = s;

		// Width and height are always 0 here.
		BitmapLoader bitmapLoader = new BitmapLoader(adapter.context, s, width, height);
		Bitmap bmp = bitmapLoader.getBitmap();
		// Progress becomes 0 on failure, so the next getView for this app may try again.
		if(bmp != null)
		    app.progress = 2;
		else
		    app.progress = 0;
		if(bmp == null || bmp.isRecycled() || app == null)
		{
		  bmp = null;
		}
		else
		{
          AndroidUtils.log('i',"**************ICON 得到");	
		}
		return bmp;
	}

	/**
	 * The row may have been reused for another app while loading. In that case the id no longer
	 * matches and the bitmap is recycled instead of shown. On a match, the label is hidden and the
	 * icon takes its place.
	 */
	protected final void onPostExecute(Object obj) {

		Bitmap bmp = (Bitmap) obj;
		boolean found = false;
		if ((bmp != null)) {
			if (holder != null) {
				if(!secondColumn)
				{
					if(holder.firstIcon != null)
					{
						Long id = (Long) holder.firstIcon.getTag();
						if (id != null && app.id == id.longValue()) {
							found = true;
						}
					}
				}
				else
				{
				    if( holder.secondIcon != null)
				    {
				    	Long id = (Long) holder.secondIcon.getTag();
			    		if (id != null && app !=null && app.id == id.longValue()) {
			    			found = true;
			    		}
				    }
				}
				if(found)
				{
	                if(!secondColumn)	
	                {
	                	label.setVisibility(View.GONE);
	                	holder.firstIcon.setImageBitmap(bmp);
	                }
	                else
	                {
	                	label.setVisibility(View.GONE);
	                	holder.secondIcon.setImageBitmap(bmp);
	                }
				}
			}
			if(!found)
			{
				if (bmp != null && !bmp.isRecycled())
					bmp.recycle();
			}
		}
		super.onPostExecute(bmp);
	}

	protected final void onPreExecute() {
		
		super.onPreExecute();
	}

	protected final void onCancelled() {
		
	}
}
