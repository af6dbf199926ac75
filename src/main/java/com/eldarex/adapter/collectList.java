package com.eldarex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garvavel.ui.FactoryDetailsActivity;

/** A product's quick action: opens the detail screen with the product's title and text. */
final class collectList implements View.OnClickListener {
	private final Context context;
	private final String title;
	private final String content;

	collectList(Context context, String title, String content) {
		this.context = context;
		this.title = title;
		this.content = content;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(context, FactoryDetailsActivity.class);
		intent.putExtra("Ext_title", title);
		intent.putExtra("Ext_content", content);
		context.startActivity(intent);
	}
}
