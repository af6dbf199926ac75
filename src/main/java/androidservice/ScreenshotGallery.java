package androidservice;

import android.content.Context;
import android.widget.Gallery;

/** The screenshot strip of the detail screens. */
final class ScreenshotGallery extends Gallery {
	ScreenshotGallery(Context context) {
		super(context);
	}
}
