/*
 * Pages through the pictures of one product from the shared settings object, chosen by the list
 * position passed in the intent. The activity closes itself when the position is missing or out of
 * range, or when that product has no pictures. onDestroy frees the page bitmaps of every product.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.eldarex.adapter.FactoryProductPicsAdapter;
import com.garvavel.manager.GarvaVelApplication;
import com.mq.model.BookDetail;
import com.mq.model.BookEntry;
import com.mq.model.ImageHolder;

public class FactoryProductPicsActivity extends CommonActivity {

	private ViewPager pager = null;
	private BookDetail factoryInfo = null;
	private FactoryProductPicsAdapter picsAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// Defaults to -1 when the extra is absent, which the check below treats as invalid.
		int position = intent.getIntExtra("Extra_Postion", -1);
		
		setContentView(R.layout.activity_factory_product_pics);
		pager = (ViewPager)findViewById(R.id.factory_product_pics_pager);
		
		factoryInfo = ((GarvaVelApplication)getApplication()).getSettings();
		// Example: with 4 sections, position 4 fails size() > position and the activity finishes.
		if (position >= 0 && factoryInfo != null && factoryInfo.sections.size() > position) {
			BookEntry bookEntry = factoryInfo.sections.get(position);
			if (bookEntry.pages != null && bookEntry.pages.size() > 0) {
				picsAdapter = new FactoryProductPicsAdapter(this, bookEntry.pages);
				pager.setAdapter(picsAdapter);
			} else {
				finish();
			}
		} else {
			finish();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		pager = null;
		// Walks every section, not just the one shown, releasing each non-null page's bitmap.
		if (factoryInfo != null) {
			if (factoryInfo.sections != null) {
				for (int i=0; i<factoryInfo.sections.size(); i++) {
					BookEntry bookEntry = factoryInfo.sections.get(i);
					if (bookEntry != null && bookEntry.pages != null) {
						for (int j=0; j<bookEntry.pages.size(); j++) {
							ImageHolder page = bookEntry.pages.get(j);
							if (page != null) {
								page.releaseBitmap();
							}
						}
					}
				}
			}
		}
		factoryInfo = null;
		if (picsAdapter != null) {
			picsAdapter.release();
		}
		picsAdapter = null;
	}
	
}
