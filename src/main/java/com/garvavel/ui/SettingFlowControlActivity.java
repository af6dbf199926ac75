/*
 * Lets the user pick one of three flow-control options, stored in
 * GarvaVelManager.settings.flowControlType as 0, 1 or 2, and marks the choice with one shared
 * check bitmap. Each option's layout and image both send clicks to onClick, which moves the mark,
 * writes the setting and saves it through AppSettings only when the value changed. onCreate
 * decodes the bitmap, then marks the stored value. onDestroy recycles the bitmap and drops the
 * image references.
 */
package com.garvavel.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mq.settings.AppSettings;
import com.mq.common.AppUtils;
import com.garvavel.manager.GarvaVelManager;

/**
 * 流量控制界面
 */
public class SettingFlowControlActivity extends CommonActivity implements View.OnClickListener {
	private boolean backKeyPressed = false;
	
	private Handler handler = null;
	
	/**
	 * One image per option. Options 1 to 3 map to flowControlType 0 to 2.
	 */
	private ImageView option1ImageView = null;
	private ImageView option2ImageView = null;
	private ImageView option3ImageView = null;
	
	/**
	 * One bitmap shared by all three images; the show methods put it on exactly one at a time. It
	 * is recycled in onDestroy.
	 */
	private Bitmap checkedBitmap = null;
	
	public SettingFlowControlActivity() {
		if (handler == null) {
			handler = new FlowControlHandler(this);
		}
	}
	
	/**
	 * Each show method sets the bitmap on one image and null on the other two, so exactly one mark
	 * is visible.
	 */
	private void showOption1Selected() {
		option1ImageView.setImageBitmap(checkedBitmap);
        option2ImageView.setImageBitmap(null);
        option3ImageView.setImageBitmap(null);
	}
	
	private void showOption2Selected() {
		option1ImageView.setImageBitmap(null);
		option2ImageView.setImageBitmap(checkedBitmap);
		option3ImageView.setImageBitmap(null);
	}
	
	private void showOption3Selected() {
		option1ImageView.setImageBitmap(null);
		option2ImageView.setImageBitmap(null);
		option3ImageView.setImageBitmap(checkedBitmap);
	}

	/**
	 * oldValue is read before the switch, so only a real change is saved. For example, with value
	 * 1, tapping option 3 writes 2 and saves; tapping option 2 again writes 1 and skips the save.
	 * Back returns early, and an unlisted id leaves the value unchanged, so neither saves.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		int oldValue = GarvaVelManager.settings.flowControlType;
		
		switch (id) {
			case R.id.title_back_btn:
				finish();
				return;
			case R.id.option1_layout:
			case R.id.option1_image:
				showOption1Selected();
				GarvaVelManager.settings.flowControlType = 0;
				break;
			case R.id.option2_layout:
			case R.id.option2_image:
				showOption2Selected();
				GarvaVelManager.settings.flowControlType = 1;
				break;
			case R.id.option3_layout:
			case R.id.option3_image:
				showOption3Selected();
				GarvaVelManager.settings.flowControlType = 2;
				break;
		}
		// 设置有变化时保存
		if(oldValue != GarvaVelManager.settings.flowControlType)
		{
			AppSettings.saveSettings(getBaseContext());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903188);
		
		// 标题栏文字
		TextView titleText = (TextView) findViewById(R.id.actionbar_title);
		titleText.setText(2131361926);
		
		// 返回按钮
		ImageView backImageView = (ImageView) findViewById(R.id.title_back_btn);
		backImageView.setOnClickListener(this);
		
		// 右侧按钮
		Button action_menu_btn = (Button) findViewById(R.id.action_menu_btn);
		action_menu_btn.setVisibility(View.GONE);
		
		option1ImageView = (ImageView) findViewById(R.id.option1_image);
		option1ImageView.setOnClickListener(this);
		
		option2ImageView = (ImageView) findViewById(R.id.option2_image);
		option2ImageView.setOnClickListener(this);
		
		option3ImageView = (ImageView) findViewById(R.id.option3_image);
		option3ImageView.setOnClickListener(this);
		
		RelativeLayout option1Layout = (RelativeLayout) findViewById(R.id.option1_layout); 
		option1Layout.setOnClickListener(this);
		
		RelativeLayout option2Layout = (RelativeLayout) findViewById(R.id.option2_layout); 
		option2Layout.setOnClickListener(this);

		RelativeLayout option3Layout = (RelativeLayout) findViewById(R.id.option3_layout); 
		option3Layout.setOnClickListener(this);
		
		// Decoded before the marking below, because the show methods place this bitmap on the
		// views.
		checkedBitmap = AppUtils.decodeRawResource(getBaseContext(), 2130837903);
		
		// A value outside 0 to 2 matches no branch and leaves all three images blank.
		int mode = GarvaVelManager.settings.flowControlType;
		
		if (mode == 0) {
			showOption1Selected();
		} else if (1 == mode) {
			showOption2Selected();
		} else if (2 == mode) {
			showOption3Selected();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		handler = null;
		
		// The recycled check keeps recycle from running on an already recycled bitmap; the field
		// is nulled after recycling.
		if (checkedBitmap != null && !checkedBitmap.isRecycled()) {
			checkedBitmap.recycle();
			checkedBitmap = null;
		}
		
		option1ImageView = null;
		option2ImageView = null;
		option3ImageView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		backKeyPressed = true;
    	
    	return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes only after a key down was seen here; every key-up returns true.
		if (backKeyPressed == true && keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
    	}
    	
    	backKeyPressed = false;
    	
    	return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
