package app.ads;

import android.graphics.Bitmap;

public final class ScreenshotState {

	final ScreenshotAdapter owner;
	public int[] loadState;
	public Bitmap[] bitmaps;
	
	
	public ScreenshotState(ScreenshotAdapter screenshotAdapter) {

		owner = screenshotAdapter;
		loadState = null;
		bitmaps = null;
	}

	/**
	 * Recycles and clears every cached bitmap except index cur. Passing -1 clears all.
	 */
	public final void recycleOthers(int cur) {
		
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.length; i++) {
				if (i != cur) {
					if (bitmaps[i] != null && !bitmaps[i].isRecycled())
						bitmaps[i].recycle();
					bitmaps[i] = null;
				}
			}
		}
	}

}
