/*
 * Opens the product pictures screen for the clicked thumbnail with a fade transition. It does so
 * only when the entry has pages.
 */
package com.eldarex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvavel.ui.FactoryProductPicsActivity;
import com.mq.model.BookEntry;

// 商家图片
final class ProductPicsClickListener implements View.OnClickListener 
{
	final ProductListAdapter adapter;
    ProductPicsClickListener(final ProductListAdapter adapter)
    {
    	this.adapter = adapter;
    }
	@Override
	public final void onClick(final View v) {
		// The tag is the Integer position set in getView. It indexes productData.sections
		// directly.
		int pos = ((Integer)v.getTag()).intValue();
		BookEntry item = (BookEntry)adapter.productData.sections.get(pos);
		if((null != item.pages) && (item.pages.size() > 0))
		{
			// 有效性评分增加
			item.rank++;
            Intent intent = new Intent();
            // The receiving activity reads the position under this exact key.
            intent.putExtra("Extra_Postion", pos);
            intent.setClass(adapter.context, FactoryProductPicsActivity.class);
            adapter.context.startActivity(intent);
            final Activity activity = (Activity)adapter.context;
		    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
		}
	}
}
