package app.ads;

import android.widget.ImageView;

/**
 * One gallery view's image and the screenshot position it currently shows.
 */
public final class ScreenshotHolder {

	final ScreenshotAdapter owner;
	public int position;
	public ImageView image;

	public ScreenshotHolder(ScreenshotAdapter screenshotAdapter) {

		owner = screenshotAdapter;
		position = 0;
		image = null;
	}
	
}
