package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.LocalItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class ModuleLongPressPopActivityTest extends ServerTest {

	private static LocalItem module(int type, long id, String title) {
		LocalItem item = new LocalItem();
		item.type = type;
		item.id = id;
		item.title = title;
		return item;
	}

	@Test
	public void toFrontMovesTheModuleFirstAndSavesTheOrder() throws Exception {
		ArrayList tasks = ((GarvaVelApplication) app).getTasks();
		tasks.add(module(1, 1, "要闻"));
		tasks.add(module(1, 2, "科技"));
		tasks.add(module(4, 1, "冷笑话"));
		ModuleLongPressPopActivity activity = Robolectric.buildActivity(ModuleLongPressPopActivity.class,
				new Intent().putExtra("Ext_Pos", 2)).setup().visible().get();
		ListView list = (ListView) activity.findViewById(R.id.long_press_list);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("移到最前", list.getAdapter().getItem(1));
		shadowOf(list).performItemClick(1);

		assertEquals("冷笑话", ((LocalItem) tasks.get(0)).title);
		assertEquals("要闻", ((LocalItem) tasks.get(1)).title);
		ArrayList saved = GarvaVelManager.getDbHelper().getCategories(new ArrayList());
		assertEquals("冷笑话", ((LocalItem) saved.get(0)).title);
		assertEquals("android.intent.action.garvavel.notifyDataSetChanged",
				shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertTrue(activity.isFinishing());
	}
}
