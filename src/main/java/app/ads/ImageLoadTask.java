package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import app.cache.BitmapLoader;

/**
 * Loads a rounded bitmap, with caching on, into one ImageView. It does not check whether the view
 * still wants that image.
 */
public final class ImageLoadTask extends AsyncTask {

	private ImageView target;
	private int width;
	private int height;
	private boolean useCache = true;
	private Context context = null;

	public ImageLoadTask(Context contex, ImageView imageview, int w, int h) {
		target = imageview;
		width = w;
		height = h;
		this.context = contex;
	}

	protected Object doInBackground(Object aobj[]) {
		String s[] = (String[]) aobj;
		// A missing or empty URL array yields no bitmap.
		if (s != null && s.length > 0) {
			BitmapLoader bitmaploader = new BitmapLoader(context, s[0], width, height);
			return bitmaploader.getBitmapRounded(useCache);
		} else {
			return null;
		}
	}

	/**
	 * A null result leaves the target view unchanged.
	 */
	protected void onPostExecute(Object obj) {
		Bitmap bitmap = (Bitmap) obj;
		if (bitmap != null) {
			target.setScaleType(ImageView.ScaleType.FIT_CENTER);
			target.setImageBitmap(bitmap);
		}
		super.onPostExecute(bitmap);
		cancel(true);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}
}
