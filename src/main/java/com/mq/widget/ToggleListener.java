package com.mq.widget;

/** Told the new state after a SwitcherView2 is tapped. */
public interface ToggleListener {
	void onToggle(boolean on);
}
