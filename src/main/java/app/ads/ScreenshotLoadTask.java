package app.ads;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.cache.BitmapLoader;

/**
 * Loads one screenshot and caches it only if its view still shows that position.
 */
final class ScreenshotLoadTask extends AsyncTask {

	final ScreenshotAdapter owner;
	private ScreenshotState state;
	private int width;
	private int height;
	private int position;
	private ScreenshotHolder holder;
	private String url;
	
	 ScreenshotLoadTask(ScreenshotAdapter screenshotAdapter, ScreenshotState state, int w, int h, int j, ScreenshotHolder shotHolder) {
		
		owner = screenshotAdapter;
		this.state = state;
		width = w;
		height = h;
		position = j;
		holder = shotHolder;
	}

	protected final Object doInBackground(Object... aobj) {
		String s = ((String[]) aobj)[0];
		url = s;

		BitmapLoader bitmapLoader = new BitmapLoader(owner.context, s, width, height);
		Bitmap bitmap = bitmapLoader.getBitmap();
		if (bitmap != null)
		  return bitmap;
		else
		  return null;
	}

	protected final void onPostExecute(Object obj) {
		Bitmap bitmap = (Bitmap) obj;
		if (bitmap != null) {
			// If the view has moved to another position, or the adapter was released, the bitmap
			// is recycled instead of cached.
			if ((holder != null) && (holder.image != null) && (position == holder.position) && owner.state != null) {
				owner.state.bitmaps[position]= bitmap;
				holder.image.setImageBitmap(bitmap);
			} else if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		// Clears the in-flight mark whether or not the load worked, so getView can retry. This is
		// skipped once release() has nulled loadState.
		if (owner.state != null && owner.state.loadState != null) {
			owner.state.loadState[position] = 0;
		}
		super.onPostExecute(bitmap);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onCancelled() {
	}
	
	
}
