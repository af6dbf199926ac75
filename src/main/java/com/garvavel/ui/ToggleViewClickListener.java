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
		activity.resetOrganView();

		// organViewList is looked up once and cached on the activity.
		if (activity.organViewList == null) {
			activity.organViewList = (LinearLayout) activity.organPanel.findViewById(R.id.organ_view_list);
		}

		// Outside organ mode, the search header and list are shown, the organ view list is hidden,
		// and the search adapter is attached.
		if (!activity.organMode) {
			activity.searchHeader.setVisibility(View.VISIBLE);
			activity.searchListPanel.setVisibility(View.VISIBLE);

			activity.showSearchList();
			activity.organPanel.setOrganMode(activity.organMode);
			activity.organViewList.setVisibility(View.GONE);
			activity.searchListView.setAdapter(activity.searchAdapter);
		}
	}
}
