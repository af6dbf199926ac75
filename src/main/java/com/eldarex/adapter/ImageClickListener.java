/*
 * Opens the full image screen for the clicked row's Segment, passing its read flag and url as
 * extras. Before launching, it copies the bitmap of the holder with the matching id into the
 * adapter's static currentBitmap; with several matches the last one wins.
 */
package com.eldarex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvavel.ui.CrossTalkImgActivity;
import com.mq.model.Segment;

import java.util.ArrayList;

final class ImageClickListener implements View.OnClickListener {
	final CrossTalkListAdapter adapter;

	ImageClickListener(CrossTalkListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Segment segmentTag = (Segment) v.getTag();
		Intent intent = new Intent();
		intent.putExtra("Ext_isGif", segmentTag.read);
		intent.putExtra("Ext_ImgUrl", segmentTag.url);
		for (ItemHolder it : (ArrayList<ItemHolder>) adapter.holders) {
			if (it.id == segmentTag.id) {
				CrossTalkListAdapter.currentBitmap = it.bitmap;
			}
		}
		intent.setClass(adapter.context, CrossTalkImgActivity.class);
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
