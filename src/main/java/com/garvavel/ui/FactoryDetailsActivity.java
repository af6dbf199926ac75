/*
 * Shows one item's title and text from the launching intent's extras, plus an optional
 * advertisement image. When an image URL is present, a placeholder gallery icon is shown at once
 * and FactoryDetailsImageTask fetches the image in the background. onDestroy drops the handler,
 * views and strings and recycles the ad bitmap.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

public class FactoryDetailsActivity extends CommonActivity{
	private String title = null;
	private String content = null;
	private String adImageUrl = null;
	/**
	 * Package-visible and not assigned in this class; onDestroy recycles it only when it is set
	 * and not already recycled.
	 */
	Bitmap adBitmap = null;
	ImageView adImageView = null;
	
  Handler handler = new FactoryDetailsHandler(this);
	
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		title = intent.getStringExtra("Ext_title");
		content = intent.getStringExtra("Ext_content");
		adImageUrl = intent.getStringExtra("Ext_adImageUrl");
		
		setContentView(R.layout.activity_factory_details);
		TextView title_view = (TextView)findViewById(R.id.factory_details_title);
		TextView content_view = (TextView)findViewById(R.id.factory_details_content);
		
		// Without an ad URL the image view is never looked up, so adImageView stays null.
		if (adImageUrl!=null) {
			adImageView = (ImageView)findViewById(R.id.factory_details_ad_image_view);
			adImageView.setImageResource(android.R.drawable.ic_menu_gallery);
			new FactoryDetailsImageTask(this).execute(adImageUrl);
		}
		
		ImageView closeButton = (ImageView)findViewById(R.id.factory_details_close);
		closeButton.setOnClickListener(new FactoryDetailsCloseListener(this));
		
		title_view.setText(title);
		content_view.setText(content);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		handler = null;
		adImageView = null;
		title = null;
		content = null;
		adImageUrl = null;
		
		if(adBitmap != null && adBitmap.isRecycled() == false){
			adBitmap.recycle();
		}
		adBitmap = null;
	}
}
