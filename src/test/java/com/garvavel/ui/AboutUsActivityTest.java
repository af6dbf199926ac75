package com.garvavel.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest extends ArticleJobs {

	/** Settings -> About loads the about page, which the server answers at the address the screen builds. */
	@Test
	public void aboutShowsThePage() throws Exception {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().visible().get();
		WebView web = a.webView;
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.url()));
		assertTrue(get(url).contains("关于 GarvaVel"));
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertTrue(web.getVisibility() == View.VISIBLE && a.progressBar.getVisibility() == View.GONE);
	}
}
