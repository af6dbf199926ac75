package com.garvavel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The horizontal picture strip of the brand showcase and the user guide. */
public class PictureGallery extends Gallery {

	public PictureGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
