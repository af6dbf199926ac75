package com.mq.widget;

/** Told the new state after a SwitcherView is tapped. */
public interface StateListener {
	void onResult(boolean on);
}
