package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.model.BookDetail;
import com.mq.model.ImageHolder;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.net.ResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerTest;

/** The product picture and detail screens of brand 1, loaded as the main screen loads it. */
@RunWith(RobolectricTestRunner.class)
public class FactoryTest extends ServerTest {

	/** A product's pictures open in a pager and load from the server. */
	@Test
	public void productPicturesShowInAPager() throws Exception {
		GarvaVelApplication application = (GarvaVelApplication) app;
		application.getSettings();
		GarvaVelManager.enqueueTask(new ApiRequest(40, ApiJson.buildIdPageParams(1), new ResponseHandler() {
			@Override
			public void onBookDetail(BookDetail detail) {
				detail.mode = 1;
				application.setSettings(detail);
			}
		}));
		waitFor(() -> application.getSettings().sections.size() > 0);
		FactoryProductPicsActivity pics = Robolectric.buildActivity(FactoryProductPicsActivity.class,
				new Intent(app, FactoryProductPicsActivity.class).putExtra("Extra_Postion", 0)).setup().get();
		ViewPager pager = (ViewPager) pics.findViewById(R.id.factory_product_pics_pager);
		assertEquals(1, pager.getAdapter().getCount());
		ImageHolder page = application.getSettings().sections.get(0).pages.get(0);
		waitFor(() -> page.count == 2);
		assertTrue(page.image.getWidth() > 0);
	}

	/** The detail screen shows the title, the text and the ad picture, and closes. */
	@Test
	public void detailScreenShowsTextAndPicture() throws Exception {
		FactoryDetailsActivity details = Robolectric.buildActivity(FactoryDetailsActivity.class,
				new Intent(app, FactoryDetailsActivity.class).putExtra("Ext_title", "新品上市").putExtra("Ext_content", "秋季新品")
						.putExtra("Ext_adImageUrl", server.resUrl() + "products/brand.png")).setup().get();
		assertEquals("新品上市", ((TextView) details.findViewById(R.id.factory_details_title)).getText().toString());
		assertEquals("秋季新品", ((TextView) details.findViewById(R.id.factory_details_content)).getText().toString());
		waitFor(() -> details.adBitmap != null);
		details.findViewById(R.id.factory_details_close).performClick();
		assertTrue(details.isFinishing());
	}
}
