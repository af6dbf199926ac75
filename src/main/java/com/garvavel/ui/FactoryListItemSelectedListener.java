package com.garvavel.ui;

import android.view.View;
import android.widget.AdapterView;

/** Moves the lit dot under the header gallery to the picture shown. */
final class FactoryListItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final FactoryListActivity activity;

	FactoryListItemSelectedListener(FactoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.updateDots(parent.getCount(), position);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
