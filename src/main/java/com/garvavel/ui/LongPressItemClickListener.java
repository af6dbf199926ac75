/*
 * Runs the entry tapped in a module's long-press menu: remove the module's task, move the module
 * to the front, move it to the end, or do nothing. After each of the first three, the list is
 * written with replaceCategories and a notifyDataSetChanged broadcast is sent, before
 * onBackPressed closes the popup.
 */
package com.garvavel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.LocalItem;

final class LongPressItemClickListener implements AdapterView.OnItemClickListener {
	final ModuleLongPressPopActivity activity;

	LongPressItemClickListener(ModuleLongPressPopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// When the remove option is hidden, the menu starts at its second entry, so the tapped
		// position is shifted by one to line up with the full menu. For example, tapping row 0
		// then runs case 1.
		int realposition = position;
		if (activity.hideRemoveOption)
			realposition += 1;

		switch (realposition) {
		case 0:
		{
			((GarvaVelApplication)activity.getApplication()).removeTask(activity.selectedPosition);

			GarvaVelManager.getInstance();
			GarvaVelManager.getDbHelper().replaceCategories(activity.moduleItems);
			
			Intent intent = new Intent();
			intent.setAction("android.intent.action.garvavel.notifyDataSetChanged");
			activity.sendBroadcast(intent);
		}
		break;
		case 1:
		{
			// The item is read before it is removed so it can be put back. Moving index 2 of
			// [a,b,c] to the front gives [c,a,b].
			LocalItem t = activity.moduleItems.get(activity.selectedPosition);
			
			activity.moduleItems.remove(activity.selectedPosition);
			activity.moduleItems.add(0, t);
			
			GarvaVelManager.getInstance();
			GarvaVelManager.getDbHelper().replaceCategories(activity.moduleItems);
			
			Intent intent = new Intent();
			intent.setAction("android.intent.action.garvavel.notifyDataSetChanged");
			activity.sendBroadcast(intent);
		}
		break;
		case 2:
		{
			LocalItem t = activity.moduleItems.get(activity.selectedPosition);
			
			activity.moduleItems.remove(activity.selectedPosition);
			// add without an index appends. With index 0 selected, [a,b,c] becomes [b,c,a].
			activity.moduleItems.add(t);

			GarvaVelManager.getInstance();
			GarvaVelManager.getDbHelper().replaceCategories(activity.moduleItems);
			
			Intent intent = new Intent();
			intent.setAction("android.intent.action.garvavel.notifyDataSetChanged");
			activity.sendBroadcast(intent);
		}
		break;
		case 3:
		// Case 3 changes nothing but still closes the popup. Positions above 3 return without
		// closing it.
		break;
		default:
			return;
		}

		activity.onBackPressed();
	}
}
