package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends ArticleJobs {

	/** A web module loads its address, steps back, forward and reloads, closes, and reports the click. */
	@Test
	public void webModuleLoadsNavigatesAndReportsTheClick() throws Exception {
		String url = server.resUrl() + "news/1.html";
		Intent intent = new Intent(app, WebActivity.class).putExtra("KEY_WEBURL", url)
				.putExtra("ExtraModuleName", "城市生活");
		WebActivity a = Robolectric.buildActivity(WebActivity.class, intent).setup().visible().get();
		WebView web = a.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(url, shadow.getLastLoadedUrl());
		shadow.getWebViewClient().onPageFinished(web, url);
		assertEquals(View.GONE, a.findViewById(R.id.bottom_bar).getVisibility());

		shadow.pushEntryToHistory(url);
		shadow.pushEntryToHistory(server.resUrl() + "news/2.html");
		a.goBack(null);
		a.goForward(null);
		a.reFreshPage(null);
		assertEquals(1, shadow.getGoBackInvocations());
		assertEquals(1, shadow.getGoForwardInvocations());
		assertEquals(1, shadow.getReloadInvocations());
		a.returnBack(null);
		assertTrue(a.isFinishing());

		File counters = new File(state.getRoot(), "counters.json");
		waitFor(() -> counters.isFile() && Files.readString(counters.toPath()).contains("城市生活"));
		assertTrue(Files.readString(counters.toPath()).contains("\"clickTimes\":1"));
	}
}
