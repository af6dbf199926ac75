package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldarex.adapter.SubscribeListAdapter;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.data.TaskList;
import com.mq.model.LocalItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class AddModuleActivityTest extends ServerTest {

	@Test
	public void newsCategoriesFromTheServerAreTickedAndSubmittedIntoTheModules() throws Exception {
		ActivityController<AddModuleActivity> controller = Robolectric.buildActivity(AddModuleActivity.class,
				new Intent().putExtra("ExtData_Type", 1)).setup().visible();
		AddModuleActivity activity = controller.get();
		ArrayList tasks = ((GarvaVelApplication) activity.getApplication()).getTasks();
		waitFor(() -> activity.items.size() == 3);
		ListView list = (ListView) activity.findViewById(R.id.listview_subscribe_list);
		shadowOf(list).populateItems();
		View row = list.getChildAt(1);
		assertEquals("科技", ((TextView) row.findViewById(R.id.item_row_title)).getText().toString());

		// Select all, then untick the second source.
		activity.findViewById(R.id.iv_selectall).performClick();
		row.findViewById(R.id.item_row_toggle).performClick();
		activity.findViewById(R.id.iv_submit).performClick();
		// The list is saved before the home screen is told.
		waitFor(() -> shadowOf(activity.getApplication()).getBroadcastIntents().size() > 0);
		assertEquals("android.intent.action.garvavel.notifyDataSetChanged",
				shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
		assertEquals(2, tasks.size());
		assertEquals(1L, ((LocalItem) tasks.get(0)).id);
		assertEquals(3L, ((LocalItem) tasks.get(1)).id);
		assertEquals(2, GarvaVelManager.getDbHelper().getCategories(new ArrayList()).size());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		// The home screen answers with finishDataSetChanged, which closes this screen.
		activity.sendBroadcast(new Intent("android.intent.action.garvavel.finishDataSetChanged"));
		waitFor(activity::isFinishing);
	}

	/** A list that comes after the screen was closed is dropped. */
	@Test
	public void listArrivingAfterCloseIsDropped() throws Exception {
		ActivityController<AddModuleActivity> controller = Robolectric.buildActivity(AddModuleActivity.class,
				new Intent().putExtra("ExtData_Type", 1)).setup();
		controller.destroy();
		TaskList late = new TaskList();
		late.items.add(new LocalItem());
		controller.get().onSearchResult(late);
	}

	/** Closing one source screen leaves the row placeholder of the one still open. */
	@Test
	public void placeholderStaysWhileAnotherScreenShowsIt() throws Exception {
		ActivityController<AddModuleActivity> first = Robolectric.buildActivity(AddModuleActivity.class,
				new Intent().putExtra("ExtData_Type", 11)).setup();
		Robolectric.buildActivity(AddModuleActivity.class, new Intent().putExtra("ExtData_Type", 11)).setup();
		first.destroy();
		assertFalse(SubscribeListAdapter.placeholderBitmap.isRecycled());
	}
}
