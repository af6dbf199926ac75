package com.garvavel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.jalvoro.app.GtWeather;
import com.jalvoro.app.WeatherClient;

final class WeatherUpdateReceiver extends BroadcastReceiver {
	final MainModuleActivity activity;

	WeatherUpdateReceiver(MainModuleActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent i) {
		// The key spelling must match the sender. A missing extra reads as false and nothing is
		// sent.
		boolean result = i.getBooleanExtra("udpateresult", false);
		if (result) {
			WeatherClient wc = new WeatherClient(context);
			String code = GtWeather.getCurrentCityCode(context);
			final int weatherCode = wc.query(code).code;
			// handler is static and may be null when the main module is not running. The
			// weather code travels in arg1 of message 106.
			if (MainModuleActivity.handler != null) {
				Message message = Message.obtain();
				message.what = 106;
				message.arg1 = weatherCode;
				MainModuleActivity.handler.sendMessage(message);
			}
		}
	}
}
