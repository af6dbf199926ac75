package com.garvavel.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eldarex.adapter.GridItemAdapter;
import com.garvavel.manager.GarvaVelManager;
import com.widget.slide.SlidingPageView;

/**
 * Fills the channel grid when its page is first shown: one cell per column of itemTypes, checked as
 * FirstRunActivity.selected says. A tap on a cell picks or drops that channel.
 */
final class FirstRunDataListener implements SlidingPageView.PageListener, AdapterView.OnItemClickListener {
	final FirstRunActivity activity;

	FirstRunDataListener(FirstRunActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageShown(int page, View view) {
		GridView grid = (GridView) view.findViewById(R.id.first_run_categories_grid);
		if (grid == null || activity.selectionAdapter != null)
			return;
		int width = GarvaVelManager.screenWidth / 3;
		int[][] resIds = {FirstRunActivity.itemTypes[2], FirstRunActivity.itemTypes[3], FirstRunActivity.itemTypes[3]};
		activity.selectionAdapter = new GridItemAdapter(activity, 3, 3, width, width * 3 / 4,
				FirstRunActivity.selected, resIds);
		grid.setAdapter(activity.selectionAdapter);
		grid.setOnItemClickListener(this);
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		FirstRunActivity.selected[position] = !FirstRunActivity.selected[position];
		activity.selectionAdapter.notifyDataSetChanged();
	}
}
