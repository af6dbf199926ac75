/*
 * Opens a collected ContentItem from a CollectListAdapter row, passing the list id, position and
 * holder id with a fixed category id. Type 1 opens the article screen and type 2 the magazine
 * screen; any other type, a null item or a negative list id does nothing. The screen is started
 * for result with request code 100, so the calling activity's result handler receives it.
 */
package com.eldarex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvavel.ui.ArticleContentActivity;
import com.garvavel.ui.MagazineContentActivity;
import com.mq.model.ContentItem;

final class OpenContentClickListener implements View.OnClickListener {
	final CollectListAdapter adapter;
	private ContentItem item = null;
	private int arrayListId = -1;
	private int positionId = 0;
	private int holderId = 0;

	public OpenContentClickListener(CollectListAdapter adapter, ContentItem item, int position, int hid, int aid) {
		super();
		this.adapter = adapter;
		this.item = item;
		this.arrayListId = aid;
		this.holderId = hid;
		this.positionId = position;
	}

	@Override
	public void onClick(View v) {
		if (item != null && arrayListId >= 0) {
			Intent intent = new Intent();
			intent.putExtra("Extra_CategoryId", 8000L);
			intent.putExtra("Extra_ArrayListId", arrayListId);
			intent.putExtra("Extra_PositionId", positionId);
			intent.putExtra("Extra_HolderId", holderId);
			if (item.type == 1) {
				intent.setClass(adapter.context, ArticleContentActivity.class);
			} else if (item.type == 2) {
				intent.setClass(adapter.context, MagazineContentActivity.class);
			} else {
				return;
			}
			((Activity) adapter.context).startActivityForResult(intent, 100);
			((Activity) adapter.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
