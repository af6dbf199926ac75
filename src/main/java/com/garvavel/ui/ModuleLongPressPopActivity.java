package com.garvavel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.garvavel.manager.GarvaVelApplication;
import com.mq.model.LocalItem;

import java.util.ArrayList;

/**
 * The menu a long press on a home module opens: remove it, move it to the front or the end, or
 * cancel. Ext_Pos is the module's index in the subscribed list; Ext_Undeletable hides "remove".
 */
public class ModuleLongPressPopActivity extends Activity {
	static String[] menuItems = { "删除", "移到最前", "移到最后", "取消" };

	int selectedPosition = 0;
	boolean hideRemoveOption = false;
	ArrayList<LocalItem> moduleItems = null;
	private LongPressMenuAdapter adapter = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_longpress_pop);
		Intent intent = getIntent();
		selectedPosition = intent.getIntExtra("Ext_Pos", 0);
		hideRemoveOption = intent.getBooleanExtra("Ext_Undeletable", false);
		moduleItems = ((GarvaVelApplication) getApplication()).getTasks();
		ListView list = (ListView) findViewById(R.id.long_press_list);
		adapter = new LongPressMenuAdapter(this, this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new LongPressItemClickListener(this));
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.release();
		}
		adapter = null;
	}
}
