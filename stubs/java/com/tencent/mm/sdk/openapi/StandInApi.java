package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for WeChat itself, which can't be had here: it reports the API level that offers the
 * moments, and answers each share request as sent by opening the asking screen again with the
 * reply, as WeChat does.
 */
final class StandInApi implements e_2 {
	private Context context;

	StandInApi(Context context) {
		this.context = context;
	}

	@Override
	public boolean a(String appId) {
		return true;
	}

	@Override
	public int b() {
		return 553779201;
	}

	@Override
	public boolean a(j request) {
		if (context == null || request == null || request.b == null)
			return false;
		Intent reply = new Intent(context, context.getClass());
		reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		reply.putExtra("_mmessage_appPackage", "com.tencent.mm");
		reply.putExtra("_wxapi_baseresp_transaction", request.a);
		reply.putExtra("standin_errcode", 0);
		reply.putExtra("standin_scene", request.c);
		context.startActivity(reply);
		return true;
	}

	@Override
	public boolean a(Intent intent, f_2 handler) {
		if (intent == null || !intent.hasExtra("standin_errcode"))
			return false;
		b_2 response = new b_2();
		response.a = intent.getIntExtra("standin_errcode", -1);
		handler.a(response);
		return true;
	}

	@Override
	public void a() {
		context = null;
	}
}
