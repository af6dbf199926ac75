package com.mq.widget;

/** Called when a PullToRefreshListView is pulled down and released. */
public interface Callback {
	void onAction();
}
