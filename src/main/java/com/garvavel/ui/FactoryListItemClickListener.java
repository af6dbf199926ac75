package com.garvavel.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;

import com.mq.model.AdItem;

/**
 * A tap on an ad of the header gallery counts a read and opens the ad: its web page when it has a
 * link, else the detail screen with its title, text and picture.
 */
final class FactoryListItemClickListener implements AdapterView.OnItemClickListener {
	final FactoryListActivity activity;

	FactoryListItemClickListener(FactoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AdItem ad = activity.factoryInfo.notes.get(position);
		ad.readTimes++;
		Intent intent = new Intent();
		if (URLUtil.isNetworkUrl(ad.linkUrl)) {
			intent.setClass(activity, WebActivity.class);
			intent.putExtra("KEY_WEBURL", ad.linkUrl);
		} else {
			intent.setClass(activity, FactoryDetailsActivity.class);
			intent.putExtra("Ext_title", ad.title);
			intent.putExtra("Ext_content", ad.adDesc);
			intent.putExtra("Ext_adImageUrl", ad.adImage);
		}
		activity.startActivity(intent);
	}
}
