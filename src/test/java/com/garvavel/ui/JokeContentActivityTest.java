package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvavel.manager.GarvaVelApplication;
import com.mq.model.BookSeries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class JokeContentActivityTest extends ServerTest {

	/** Taps a row of the list and opens the joke screen with the intent the list started. */
	private JokeContentActivity openRow(JokeListActivity list, int row) {
		list.listView.performItemClick(list.adapter.getView(row - 1, null, list.listView), row, 0);
		Intent started = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(JokeContentActivity.class, started).setup().get();
	}

	private static String text(JokeContentActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A joke shows its title, decoded text and votes; prev/next step through the list; a vote counts once; share opens the panel. */
	@Test
	public void readStepVoteAndShare() throws Exception {
		JokeListActivityTest.loadFirstPage((GarvaVelApplication) app, 1L);
		JokeContentActivity joke = openRow(JokeListActivityTest.open(1L), 1);
		assertEquals("数学老师", text(joke, R.id.tv_hall_title));
		assertTrue(text(joke, R.id.tv_joke_content).contains("两个苹果"));
		assertEquals("21", text(joke, R.id.tv_joke_vote_count));

		joke.findViewById(R.id.ib_joke_next).performClick();
		assertEquals("早起", text(joke, R.id.tv_hall_title));
		joke.findViewById(R.id.ib_joke_previous).performClick();
		joke.findViewById(R.id.ib_joke_previous).performClick();
		assertEquals("数学老师", text(joke, R.id.tv_hall_title));
		assertEquals("已经是第一条了", ShadowToast.getTextOfLatestToast());

		joke.findViewById(R.id.ib_joke_vote).performClick();
		joke.findViewById(R.id.ib_joke_vote).performClick();
		assertEquals("22", text(joke, R.id.tv_joke_vote_count));
		File counters = new File(state.getRoot(), "counters.json");
		waitFor(() -> counters.isFile() && Files.readString(counters.toPath()).replaceAll("\\s", "").contains("\"1\":{\"likeTimes\":1}"));

		joke.findViewById(R.id.ib_joke_share).performClick();
		PopupWindow panel = shadowOf(app).getLatestPopupWindow();
		assertTrue(panel.isShowing());
		panel.getContentView().findViewById(R.id.btn_jokecontentpopup_sms).performClick();
		assertFalse(panel.isShowing());
		assertTrue(shadowOf(joke).getNextStartedActivity().getStringExtra("sms_body").contains("两个苹果"));
	}

	/** Next on the last joke shown waits while the list loads more, then shows the next one; at the very end it says so. */
	@Test
	public void nextAtTheEndLoadsMore() throws Exception {
		JokeListActivityTest.loadFirstPage((GarvaVelApplication) app, 1L);
		JokeListActivity list = JokeListActivityTest.open(1L);
		JokeContentActivity joke = openRow(list, 15);
		assertEquals("存钱", text(joke, R.id.tv_hall_title));
		joke.findViewById(R.id.ib_joke_next).performClick();
		assertTrue(joke.loading && shadowOf(joke).getDialogById(8).isShowing());
		waitFor(() -> !joke.loading);
		assertEquals("跑步", text(joke, R.id.tv_hall_title));
		assertNull(shadowOf(joke).getDialogById(8));

		JokeContentActivity last = openRow(list, 17);
		last.findViewById(R.id.ib_joke_next).performClick();
		assertEquals("已经是最后一条了", ShadowToast.getTextOfLatestToast());
	}

	/** A joke without text is shared by its title. */
	@Test
	public void jokeWithoutTextShares() throws Exception {
		BookSeries jokes = JokeListActivityTest.loadFirstPage((GarvaVelApplication) app, 1L);
		jokes.items.get(0).url = "";
		JokeContentActivity joke = openRow(JokeListActivityTest.open(1L), 1);
		joke.findViewById(R.id.ib_joke_share).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_jokecontentpopup_sms).performClick();
		assertTrue(shadowOf(joke).getNextStartedActivity().getStringExtra("sms_body").startsWith("数学老师"));
	}

	/** When no more jokes come, retry on the loading panel ends the wait. */
	@Test
	public void retryEndsTheWait() throws Exception {
		JokeListActivityTest.loadFirstPage((GarvaVelApplication) app, 1L);
		JokeContentActivity joke = openRow(JokeListActivityTest.open(1L), 15);
		server.stop();
		joke.findViewById(R.id.ib_joke_next).performClick();
		Dialog wait = shadowOf(joke).getDialogById(8);
		assertTrue(wait.isShowing() && joke.loading);
		wait.findViewById(R.id.rl_loading_retry).performClick();
		assertNull(shadowOf(joke).getDialogById(8));
		assertFalse(joke.loading);
	}
}
