package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.eldarex.adapter.ModuleRowHolder;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.LocalItem;
import com.mq.service.MyService;
import com.widget.slide.SlidingPageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirstRunActivityTest extends ArticleJobs {

	private FirstRunActivity activity;

	/** A fresh process: nothing picked, no setup done, no version check made. */
	@Before
	public void freshStart() throws Exception {
		Arrays.fill(FirstRunActivity.selected, false);
		set(FirstRunActivity.class, "finished", false);
		set(MyService.class, "versionInfo", null);
		set(MyService.class, "state", -1);
		activity = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
	}

	private static void set(Class<?> owner, String name, Object value) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Swipes to the channel page; returns its grid. */
	private GridView swipeToChannels() {
		SlidingPageView pager = (SlidingPageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 200, 0));
		assertEquals(1, pager.getDisplayedChild());
		return (GridView) activity.findViewById(R.id.first_run_categories_grid);
	}

	/**
	 * Taps the view that confirms; the confirm waits for the server's version reply (through the
	 * service), then opens the guide. Returns the titles of the saved modules.
	 */
	private List<String> confirmWith(int id) throws Exception {
		activity.findViewById(id).performClick();
		Intent check = shadowOf(app).getNextStartedService();
		assertTrue(check.getBooleanExtra("KEY_CHECK_USER", false));
		Robolectric.buildService(MyService.class, check).create().startCommand(0, 1);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent guide = shadowOf(app).getNextStartedActivity();
		assertEquals(SettingUserGuideActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(guide.getBooleanExtra("ExtData_isFirst", false));
		assertFalse(GarvaVelManager.settings.needFirstRun);
		List<String> titles = new ArrayList<>();
		for (Object item : GarvaVelManager.getDbHelper().getCategories(new ArrayList()))
			titles.add(((LocalItem) item).title);
		return titles;
	}

	/** Two channels picked and confirmed: those modules are saved and three sample books are on the shelf. */
	@Test
	public void pickedChannelsAreSaved() throws Exception {
		GridView grid = swipeToChannels();
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 7, 7);
		assertEquals(Arrays.asList("头条", "生活", "我的收藏", "精彩小说"), confirmWith(R.id.first_run_done_button));
		waitFor(() -> GarvaVelManager.getDbHelper().getBooks(new ArrayList()) != null
				&& GarvaVelManager.getDbHelper().getBooks(new ArrayList()).size() == 3);

		// The next start reloads them for the main screen, with the built-in icons.
		ArrayList tasks = ((GarvaVelApplication) app).getTasks();
		tasks.clear();
		GarvaVelManager.init(app);
		waitFor(() -> GarvaVelManager.getInstance().syncThread == null);
		assertEquals(4, tasks.size());
		assertEquals("头条", ((LocalItem) tasks.get(0)).title);
		assertNotNull(((LocalItem) tasks.get(0)).image);
	}

	/** With nothing picked, confirming still works and keeps the two fixed modules. */
	@Test
	public void nothingPicked() throws Exception {
		swipeToChannels();
		assertEquals(Arrays.asList("我的收藏", "精彩小说"), confirmWith(R.id.first_run_done_button));
	}

	/** Right after the first run, a signed-in user's favourites open from the main screen. */
	@Test
	public void favouritesOpenFromTheMainScreenRightAfterTheFirstRun() throws Exception {
		swipeToChannels();
		confirmWith(R.id.first_run_done_button);
		post("/ext/news/add_favorite", "{\"token\":\"" + signIn() + "\",\"id\":1}");
		shadowOf(app).clearNextStartedActivities();
		MainModuleActivity main = Robolectric.buildActivity(MainModuleActivity.class).setup().visible().get();
		((ModuleRowHolder) main.moduleAdapter.rows.get(0)).relativeLayouts[main.moduleList.indexOf(
				((GarvaVelApplication) app).getDefaultRoot2())].performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(CollectListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, ((GarvaVelApplication) app).getFirstTopLevelItem().items.size());
	}

	/** "Select all" picks all nine channels, the ninth included. */
	@Test
	public void selectAllTakesTheNinthChannel() throws Exception {
		swipeToChannels();
		List<String> titles = confirmWith(R.id.sel_select_all);
		assertEquals(11, titles.size());
		assertTrue(titles.contains(activity.getString(R.string.rf_name)));
	}
}
