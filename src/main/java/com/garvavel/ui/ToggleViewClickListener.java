package com.garvavel.ui;

import android.view.View;
import android.widget.LinearLayout;

final class ToggleViewClickListener implements View.OnClickListener {
	final MainModuleActivity activity;

	ToggleViewClickListener(MainModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MainModuleActivity.requestMissingLists(activity);

		// mainLayout is looked up once and cached on the activity.
		if (activity.mainLayout == null) {
			activity.mainLayout = (LinearLayout) activity.menuDialog.findViewById(R.id.organ_view_list);
		}

		// Outside search mode, the search button and the recommendations are shown, search mode and
		// the dialog's back control go on, the category panel is hidden, and the search adapter is
		// attached.
		if (!activity.inSearchMode) {
			activity.searchButton.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.VISIBLE);

			MainModuleActivity.enableSearchMode(activity);
			activity.menuDialog.setBackEnabled(activity.inSearchMode);
			activity.mainLayout.setVisibility(View.GONE);
			activity.menuList.setAdapter(activity.searchAdapter);
		}
	}
}
