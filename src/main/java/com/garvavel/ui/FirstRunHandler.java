package com.garvavel.ui;

import android.os.Handler;

final class FirstRunHandler extends Handler {
	final FirstRunActivity activity;

	FirstRunHandler(FirstRunActivity activity) {
		this.activity = activity;
	}
}
