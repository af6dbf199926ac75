package com.mq.widget;

import android.content.Context;
import android.util.AttributeSet;

/** An on/off switch for the settings screens; a tap flips it and tells the StateListener. */
public class SwitcherView extends Switcher {
	private StateListener listener;

	public SwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSwitchListener(StateListener listener) {
		this.listener = listener;
	}

	@Override
	void onSwitched(boolean on) {
		if (listener != null) {
			listener.onResult(on);
		}
	}
}
