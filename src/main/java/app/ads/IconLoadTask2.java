/*
 * Loads an app icon off the UI thread and shows it in the matching row. doInBackground fetches the
 * bitmap from the URL passed to execute, stores it in app.icon and sets app.state to 2, or to 0 on
 * failure. onPostExecute then finds the row by the icon tag getView built from the app id and
 * position. The shared state is what keeps getView from starting a second load while one is
 * running.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import app.cache.AndroidUtils;
import app.cache.BitmapLoader;
import model.AppInfo;

import java.lang.ref.SoftReference;

final class IconLoadTask2 extends AsyncTask
{
	private int width;
	private int height;
    private String url;
    private int position;
    private AppInfo app;
	final AppListAdapter adapter;

	IconLoadTask2(AppListAdapter adapter, AppInfo app, int position)
	{
		super();
		this.adapter = adapter;
		this.width = 0;
		this.height = 0;
		this.app = app;
		this.position = position;
	}

	protected final Object doInBackground(Object[] params)
	{
		// width and height are still 0 from the constructor when they are handed to BitmapLoader.
		this.url = ((String)((String[])params)[0]);
        Bitmap bitmap=new BitmapLoader(adapter.context, url, width, height).getBitmap();
		SoftReference softRef=(bitmap==null||app==null)?null:new SoftReference(bitmap);
		if(softRef!=null&&app!=null){
			AndroidUtils.log('i', "**************ICON 得到");
			app.icon=(Bitmap)softRef.get();
		}
		if(softRef!=null){
			app.state = 2;
		}else{
			app.state = 0;
		}
		return softRef;
	}

	protected final void onCancelled(){
	}

	/**
	 * Runs on the UI thread. A row rebound to another app or position no longer matches the tag
	 * and is skipped, but app.icon is already set, so that app's next bind shows the icon.
	 */
	protected final void onPostExecute(Object result){
		SoftReference softRef=(SoftReference)result;
		if(softRef!=null){
			ImageView imgView=null;
			if(adapter.holders!=null&&adapter.holders.size()>0){
				for (int i = 0; i < adapter.holders.size(); i++)
				{
					String tag= new StringBuilder(String.valueOf(app.id)).append((char)(97 + position % 26)).toString();
					ViewHolder viewHolder = (ViewHolder)adapter.holders.get(i);
					imgView = (tag.equals(viewHolder.icon.getTag())?viewHolder.icon:null);
					if (imgView != null)
						break;
				}
			}
			if(imgView!=null){
				BitmapDrawable bitmapDrawable=(BitmapDrawable)imgView.getDrawable();
				if(bitmapDrawable!=null){
					Bitmap map=bitmapDrawable.getBitmap();
					// The bitmap the row showed is recycled before the new one is set, except the
					// adapter's defaultIcon, which every row shares, and bitmaps that are already
					// recycled.
					if(map!=null&&adapter.defaultIcon!=map&&!map.isRecycled()){
						AndroidUtils.log('i', "map.recycle："+map);
						map.recycle();
					}
				}
				imgView.setImageBitmap((Bitmap)softRef.get());
			}
		}
		// Counted down whether or not the load succeeded.
		adapter.pendingLoads--;
		super.onPostExecute(result);
	}

	protected final void onPreExecute(){
		super.onPreExecute();
	}
}
