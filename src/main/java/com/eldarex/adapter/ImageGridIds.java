package com.eldarex.adapter;

import com.garvavel.ui.R;

/**
 * The view ids of a picture grid page (image_grid_page): the seven thumbnails in slot order, then
 * the page title; and the "n/total" page label.
 */
final class ImageGridIds {
	static final int[] ITEM_IDS = new int[] { R.id.grid_image0, R.id.grid_image1, R.id.grid_image2,
			R.id.grid_image3, R.id.grid_image4, R.id.grid_image5, R.id.grid_image6, R.id.grid_title };
	static final int PAGE_LABEL_ID = R.id.grid_page_label;
}
