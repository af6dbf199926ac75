package com.mq.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The reader panels' on/off switch; a tap flips it and tells the ToggleListener. */
public class SwitcherView2 extends Switcher {
	private ToggleListener listener;

	public SwitcherView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSwitchListener(ToggleListener listener) {
		this.listener = listener;
	}

	/** Drops the listener (and with it the screen it holds) when the screen is destroyed. */
	public void release() {
		listener = null;
	}

	@Override
	void onSwitched(boolean on) {
		if (listener != null) {
			listener.onToggle(on);
		}
	}
}
