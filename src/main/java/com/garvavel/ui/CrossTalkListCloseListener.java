package com.garvavel.ui;

import android.view.View;

/** 关闭按钮: closes the list. */
final class CrossTalkListCloseListener implements View.OnClickListener {
	final CrossTalkListActivity activity;

	CrossTalkListCloseListener(CrossTalkListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
