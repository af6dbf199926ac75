package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldarex.adapter.ModuleRowHolder;
import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.BookDetail;
import com.mq.model.LocalItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubserver.ServerTest;

/** The showcase of brand 1, opened from its module on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FactoryListTest extends ServerTest {
	private BookDetail brand;

	@Before
	public void loadBrand() throws Exception {
		LocalItem module = new LocalItem();
		module.type = 7;
		module.id = 1;
		module.title = "示例品牌";
		waitFor(() -> GarvaVelManager.getInstance().syncThread == null);
		((GarvaVelApplication) app).getTasks().add(module);
		shadowOf(app).clearNextStartedActivities();
		ActivityController<MainModuleActivity> main = Robolectric.buildActivity(MainModuleActivity.class).setup().visible();
		int cell = main.get().moduleList.indexOf(module);
		((ModuleRowHolder) main.get().moduleAdapter.rows.get(0)).relativeLayouts[cell].performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(FactoryListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		main.pause().stop().destroy();
		brand = ((GarvaVelApplication) app).getSettings();
		assertEquals(5, brand.sections.size());
	}

	/** The ads move on every 3 s with their dot, and the footer loads the last product. */
	@Test
	public void galleryAdvancesAndTheListLoadsMore() throws Exception {
		FactoryListActivity showcase = Robolectric.buildActivity(FactoryListActivity.class).setup().get();
		assertEquals(0, showcase.gallery.getSelectedItemPosition());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, showcase.gallery.getSelectedItemPosition());
		ViewGroup dots = (ViewGroup) ((ViewGroup) showcase.findViewById(R.id.factory_list_gallery_container)).getChildAt(0);
		ImageView lit = (ImageView) dots.getChildAt(1).findViewById(R.id.factory_list_gallery_dot);
		assertEquals(0xff1e88e5, ((BitmapDrawable) lit.getDrawable()).getBitmap().getPixel(0, 0));

		showcase.footerView.performClick();
		waitFor(() -> brand.sections.size() == 6 && !showcase.loadingMore);
		assertEquals(0, showcase.productList.getFooterViewsCount());
	}

	/** SMS and dial open the system screens, Weibo share the forward editor; leaving reports what was used. */
	@Test
	public void smsDialShareAndStatistics() throws Exception {
		ActivityController<FactoryListActivity> controller = Robolectric.buildActivity(FactoryListActivity.class).setup();
		FactoryListActivity showcase = controller.get();
		showcase.findViewById(R.id.factory_list_sms).performClick();
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals("smsto:10600000000", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("示例品牌"));

		showcase.findViewById(R.id.factory_list_settings).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();
		assertEquals("tel:01000000000", shadowOf(app).getNextStartedActivity().getDataString());

		View row = showcase.productAdapter.getView(0, null, showcase.productList);
		row.findViewById(R.id.factory_list_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.factory_share_weibo).performClick();
		Intent forward = shadowOf(app).getNextStartedActivity();
		assertEquals(WeiboForwardEditor.class.getName(), forward.getComponent().getClassName());
		assertEquals(0, forward.getIntExtra("KEY_FORWARD_TYPE", -1));

		row.findViewById(R.id.quickActionsOverlay).performClick();
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(FactoryDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("示例商品1", details.getStringExtra("Ext_title"));

		controller.pause().stop().destroy();
		File counters = new File(state.getRoot(), "counters.json");
		waitFor(() -> counters.isFile() && new String(Files.readAllBytes(counters.toPath()), "UTF-8").contains("forwardTimes"));
		JSONObject all = new JSONObject(new String(Files.readAllBytes(counters.toPath()), "UTF-8"));
		JSONObject counts = all.getJSONObject("brand").getJSONObject("1");
		assertEquals(1, counts.getLong("smsTimes"));
		assertEquals(1, counts.getLong("callTimes"));
		assertEquals(1, all.getJSONObject("product").getJSONObject("1").getLong("forwardTimes"));
	}
}
