package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldarex.adapter.ListItem;
import com.eldarex.adapter.ModuleRowHolder;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.common.AppUtils;
import com.mq.model.LocalItem;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.net.ResponseHandler;
import com.mq.settings.AppSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.stream.Stream;

import stubserver.ServerTest;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainModuleActivityTest extends ServerTest {
	private ActivityController<MainModuleActivity> controller;

	@After
	public void destroy() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/** The stand-in's default modules (request 29), subscribed as the first run leaves them. */
	private ArrayList subscribeServerModules() throws Exception {
		ArrayList tasks = ((GarvaVelApplication) app).getTasks();
		ArrayList[] got = new ArrayList[1];
		GarvaVelManager.enqueueTask(new ApiRequest(29, ApiJson.buildBaseParams(), new ResponseHandler() {
			@Override
			public void onModulesDownloaded(ArrayList items) {
				got[0] = items;
			}
		}));
		waitFor(() -> got[0] != null);
		for (Object item : got[0]) {
			tasks.add(item);
			AppUtils.addToCategory((LocalItem) item, app);
		}
		return tasks;
	}

	/** The stand-in again, on a copy of its data whose news has 16 more articles titled 快讯. */
	private void serveSixteenMoreNews() throws Exception {
		File data = state.newFolder("data");
		Path from = StubServer.DEFAULT_DATA.toPath();
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path to = data.toPath().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(to);
				else
					Files.copy(p, to);
			}
		}
		File file = new File(data, "news.json");
		JSONArray news = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		for (int i = 1; i <= 16; i++)
			news.put(new JSONObject().put("id", 100 + i).put("categoryId", 2).put("title", "快讯" + i)
					.put("updateTime", 1390000000000L - i));
		Files.write(file.toPath(), news.toString().getBytes(StandardCharsets.UTF_8));
		server.stop();
		server = StubServer.start(0, data, state.newFolder("state2"));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sDomainUrl", server.apiUrl())
				.putString("resDomainUrl", server.resUrl()).commit();
		GarvaVelManager.init(app);
	}

	private MainModuleActivity start(Intent intent) {
		controller = Robolectric.buildActivity(MainModuleActivity.class, intent).setup().visible();
		return controller.get();
	}

	private static String cellTitle(MainModuleActivity activity, int page, int cell) {
		for (Object row : activity.moduleAdapter.rows)
			if (((ModuleRowHolder) row).viewType == page)
				return ((ModuleRowHolder) row).iconHolders[cell].titleView.getText().toString();
		return null;
	}

	/** Opens the sources dialog and turns it to search with the keyword typed. */
	private static void typeSearch(MainModuleActivity activity, String keyword) {
		activity.findViewById(R.id.button_search).performClick();
		assertTrue(activity.menuDialog.isShowing());
		View edit = activity.menuDialog.findViewById(R.id.edittext_search);
		edit.performClick();
		((TextView) edit).setText(keyword);
	}

	@Test
	public void gridShowsTheSubscribedModulesSixAPageWithPageDots() throws Exception {
		subscribeServerModules();
		MainModuleActivity activity = start(new Intent());
		// The seven served modules and the favourites module put in front, then the add cell.
		assertEquals(8, activity.moduleList.size());
		assertEquals(2, activity.moduleAdapter.getCount());
		assertEquals("我的收藏", cellTitle(activity, 0, 0));
		assertEquals("要闻", cellTitle(activity, 0, 1));
		assertEquals(2, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator_dots)).getChildAt(0))
				.getChildCount());
	}

	@Test
	public void aNewsModuleOpensItsArticleListWithTheServersArticles() throws Exception {
		subscribeServerModules();
		MainModuleActivity activity = start(new Intent());
		ModuleRowHolder row = (ModuleRowHolder) activity.moduleAdapter.rows.get(0);
		row.relativeLayouts[1].performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ArticleListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1L, next.getLongExtra("Extra_FeedID", 0));
		assertEquals(2, ((GarvaVelApplication) app).findOrCreateRootFolder(1).items.size());
	}

	@Test
	public void longPressToFrontMovesTheModuleToTheFirstCell() throws Exception {
		subscribeServerModules();
		MainModuleActivity activity = start(new Intent());
		ModuleRowHolder row = (ModuleRowHolder) activity.moduleAdapter.rows.get(0);
		assertTrue(row.relativeLayouts[2].performLongClick());
		Intent menu = shadowOf(activity).getNextStartedActivity();
		assertEquals(ModuleLongPressPopActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals(2, menu.getIntExtra("Ext_Pos", -1));
		assertNull(shadowOf(activity).getNextStartedActivity());

		ModuleLongPressPopActivity pop = Robolectric.buildActivity(ModuleLongPressPopActivity.class, menu)
				.setup().get();
		shadowOf((ListView) pop.findViewById(R.id.long_press_list)).performItemClick(1);
		ShadowLooper.idleMainLooper();
		assertEquals("风景", cellTitle(activity, 0, 0));
		assertEquals("我的收藏", cellTitle(activity, 0, 1));
	}

	/** The weather button shows the stand-in's weather for the chosen city (北京: 小雨) and opens the weather screen. */
	@Test
	public void theWeatherButtonShowsTheCitysWeatherAndOpensTheWeatherScreen() throws Exception {
		MainModuleActivity activity = start(new Intent());
		waitFor(() -> shadowOf(activity.weatherButton.getDrawable()).getCreatedFromResId() == R.drawable.m_rain_big);
		activity.weatherButton.performClick();
		assertEquals(com.jalvoro.app.GtWeather.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The hot-comment badge counts the server's comments (request 72) and opens the hot comments. */
	@Test
	public void theHotCommentBadgeCountsCommentsAndOpensTheHotComments() throws Exception {
		MainModuleActivity activity = start(new Intent());
		waitFor(() -> activity.newCountText.getText().length() > 0);
		assertEquals(String.valueOf(activity.lastSyncTime), activity.newCountText.getText().toString());
		activity.newCountBadge.performClick();
		Intent hot = shadowOf(activity).getNextStartedActivity();
		assertEquals(TopCommentListActivtiy.class.getName(), hot.getComponent().getClassName());
		assertTrue(hot.getBooleanExtra("Extra_IsFirstPage", false));
	}

	@Test
	public void backAsksBeforeExitingAndExitClosesTheApp() throws Exception {
		MainModuleActivity activity = start(new Intent());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗？",
				((TextView) dialog.findViewById(R.id.textview_dialog_message)).getText().toString());
		dialog.findViewById(R.id.button_dialog_yes).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.showDialog(2);
		dialog.findViewById(R.id.button_dialog_cancel).performClick();
		assertTrue(activity.isFinishing());
		waitFor(() -> GarvaVelManager.destroyed);
	}

	@Test
	public void onMobileDataTheFlowDialogShowsOnceAndLeadsToFlowControl() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED));
		GarvaVelManager.settings.flowPrompted = false;
		MainModuleActivity activity = start(new Intent());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.flow_btn_control).performClick();
		assertEquals(SettingFlowControlActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(AppSettings.loadSettings(app).flowPrompted);

		controller.pause().stop().destroy();
		int shown = ShadowDialog.getShownDialogs().size();
		start(new Intent());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void theCoverSavesItsImageOnATapAndGoesOnAFling() throws Exception {
		MainModuleActivity activity = start(new Intent().putExtra("ExtData_ifShowCover", true));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_cover).getVisibility());
		activity.findViewById(R.id.imageview_menu).performClick();
		waitFor(() -> "图片保存到本地相册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(AppUtils.picturesDir + R.drawable.cover201 + ".png").isFile());

		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0);
		MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 20, 200, 0);
		activity.onDown(down);
		activity.onFling(down, up, -2000, 0);
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(activity.findViewById(R.id.layout_cover));
	}

	@Test
	public void aKeywordSearchListsAPageOf15AndLoadMoreAppendsTheNext() throws Exception {
		serveSixteenMoreNews();
		MainModuleActivity activity = start(new Intent());
		typeSearch(activity, "");
		activity.searchButton.performClick();
		assertEquals(0, activity.searchResults.size());

		((TextView) activity.menuDialog.findViewById(R.id.edittext_search)).setText("快讯");
		activity.searchButton.performClick();
		// A section title, then the first page of 15 articles.
		waitFor(() -> activity.searchResults.size() == 16);
		assertEquals("快讯1", ((ListItem) activity.searchResults.get(1)).article.title);
		assertEquals("点击加载更多", activity.footerText.getText().toString());
		activity.footerText.performClick();
		waitFor(() -> activity.searchResults.size() == 17);
		assertEquals("快讯16", ((ListItem) activity.searchResults.get(16)).article.title);
		assertEquals(View.GONE, activity.footerView.getVisibility());
	}

	@Test
	public void aSourceTickedInTheSearchIsSubscribedWhenTheDialogCloses() throws Exception {
		MainModuleActivity activity = start(new Intent());
		typeSearch(activity, "科技");
		waitFor(() -> ((GarvaVelApplication) app).getListByType(1).size() == 3);
		activity.searchButton.performClick();
		// The news section with its one local hit; no article title holds the word.
		waitFor(() -> activity.searchResults.size() == 2);
		ListView list = (ListView) activity.menuDialog.findViewById(R.id.list_menu);
		shadowOf(list).populateItems();
		list.getChildAt(1).findViewById(R.id.item_row_toggle).performClick();
		activity.menuDialog.onBackPressed();
		waitFor(() -> !activity.menuDialog.isShowing());
		LocalItem added = (LocalItem) activity.moduleList.get(activity.moduleList.size() - 1);
		assertEquals("科技", added.title);
		assertEquals(1, added.type);
		assertEquals("科技", cellTitle(activity, 0, 2));
	}

	@Test
	public void aCategoryOfTheDialogAddsItsSourcesToTheGrid() throws Exception {
		MainModuleActivity activity = start(new Intent());
		activity.findViewById(R.id.button_search).performClick();
		ListView list = (ListView) activity.menuDialog.findViewById(R.id.list_menu);
		shadowOf(list).populateItems();
		list.getChildAt(1).performClick();
		IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AddModuleActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals(1, opened.intent.getIntExtra("ExtData_Type", 0));
		assertEquals(1, opened.requestCode);

		AddModuleActivity add = Robolectric.buildActivity(AddModuleActivity.class, opened.intent).setup().get();
		waitFor(() -> add.items.size() == 3);
		add.findViewById(R.id.iv_selectall).performClick();
		add.findViewById(R.id.iv_submit).performClick();
		waitFor(add::isFinishing);
		assertEquals(5, activity.moduleList.size());
		assertEquals("体育", cellTitle(activity, 0, 4));
		shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null);
		assertFalse(activity.menuDialog.isShowing());
	}
}
