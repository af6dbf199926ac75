package com.garvavel.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 20: a page of products was appended, 21: loading it failed, 78: the header gallery moves on to
 * its next picture, every 3 s while the screen is in front (onResume starts it, onPause stops it).
 */
final class FactoryListHandler extends Handler {
	final FactoryListActivity activity;

	FactoryListHandler(FactoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages are ignored once onDestroy has cleared the handler.
		if (activity.handler == null)
			return;
		switch (msg.what) {
		case 20:
			activity.loadingMore = false;
			// layout holds the page the next load asks for.
			activity.factoryInfo.layout++;
			activity.productAdapter.notifyDataSetChanged();
			activity.loadingText.setText(R.string.factory_list_load_more);
			// With every product loaded this takes the footer away.
			if (activity.factoryInfo.pageEnd)
				activity.loadMoreProduct(null);
			break;
		case 21:
			activity.loadingMore = false;
			activity.loadingText.setText(R.string.factory_list_load_failed);
			break;
		case 78:
			int count = activity.gallery.getCount();
			if (count > 1)
				activity.gallery.setSelection((activity.gallery.getSelectedItemPosition() + 1) % count, true);
			sendEmptyMessageDelayed(78, 3000L);
			break;
		default:
			break;
		}
	}
}
