package com.garvavel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The Gallery the user guide and the product pictures page through. */
public class PictureGallery extends Gallery {

	public PictureGallery(Context context) {
		super(context);
	}

	public PictureGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
