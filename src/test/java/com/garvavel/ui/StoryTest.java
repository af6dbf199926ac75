package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.data.RecommendList;
import com.mq.model.Chapter;
import com.mq.model.ChapterGroup;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.net.ResponseHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.ServerTest;

/** The story jobs, with the first page of category 1 loaded as the main screen loads it. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest extends ServerTest {
	private ChapterGroup feed;

	@Before
	public void loadFirstPage() throws Exception {
		feed = new ChapterGroup(1, "短篇", null, null);
		((GarvaVelApplication) app).getBookmarks().add(feed);
		GarvaVelManager.enqueueTask(new ApiRequest(33, ApiJson.buildCategoryListParams(1L, 1, 0L), new ResponseHandler() {
			@Override
			public void onStoriesLoaded(RecommendList list) {
				feed.items.addAll(list.entries);
			}
		}));
		waitFor(() -> feed.items.size() == 9);
	}

	private long serverLikes(long id) throws Exception {
		File counters = new File(state.getRoot(), "counters.json");
		if (!counters.isFile())
			return 0;
		JSONObject story = new JSONObject(new String(Files.readAllBytes(counters.toPath()), "UTF-8")).optJSONObject("story");
		JSONObject item = story == null ? null : story.optJSONObject(String.valueOf(id));
		return item == null ? 0 : item.optLong("likeTimes");
	}

	private Intent intent(Class<?> screen) {
		return new Intent(app, screen).putExtra("Extra_FeedID", 1L);
	}

	/** The grid shows the page; its "more" cell adds the next page and refresh reloads the first. */
	@Test
	public void listLoadsMoreAndRefreshes() throws Exception {
		StoryListActivity list = Robolectric.buildActivity(StoryListActivity.class, intent(StoryListActivity.class)).setup().get();
		assertEquals(9 + 3, list.gridView.getAdapter().getCount());
		View more = list.adapter.getView(10, null, list.gridView).findViewById(R.id.textsiteItemCount);
		more.performClick();
		waitFor(() -> feed.items.size() == 10 && !list.loading);
		assertEquals(10 + 3, list.gridView.getAdapter().getCount());
		list.findViewById(R.id.story_list_refresh).performClick();
		waitFor(() -> feed.items.size() == 9 && !list.loading);
		assertEquals(list.getString(R.string.refresh_finish), ShadowToast.getTextOfLatestToast());
	}

	/** A story reads with its body; next and previous page through the list; like and share. */
	@Test
	public void storyReadsPagesLikesAndShares() throws Exception {
		StoryContentActivity story = Robolectric.buildActivity(StoryContentActivity.class,
				intent(StoryContentActivity.class).putExtra("Extra_Pos", 0)).setup().get();
		Chapter first = story.currentStory;
		waitFor(() -> first.cover != null);
		assertTrue(first.cover.contains("<"));
		story.findViewById(R.id.story_content_next).performClick();
		assertEquals(feed.items.get(1), story.currentStory);
		story.findViewById(R.id.story_content_prev).performClick();
		assertEquals(first, story.currentStory);

		long likes = first.fileSize;
		story.findViewById(R.id.story_content_collect).performClick();
		assertEquals(likes + 1, first.fileSize);
		waitFor(() -> serverLikes(first.id) == 1);

		story.findViewById(R.id.story_content_menu).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_sina_share)
				.performClick();
		Intent shared = shadowOf(story).getNextStartedActivity();
		assertEquals(WeiboForwardEditor.class.getName(), shared.getComponent().getClassName());
		assertTrue(shared.getStringExtra("KEY_TEXT").contains(first.title));
	}

	/** The "more" cell of a list whose stories were let go loads the first page again. */
	@Test
	public void moreOnAnEmptyListLoadsTheFirstPage() throws Exception {
		feed.items.clear();
		StoryListActivity list = Robolectric.buildActivity(StoryListActivity.class, intent(StoryListActivity.class)).setup().get();
		list.adapter.getView(1, null, list.gridView).findViewById(R.id.textsiteItemCount).performClick();
		waitFor(() -> feed.items.size() == 9 && !list.loading);
	}

	/** SMS shares the short form even when the title alone passes its 50 characters. */
	@Test
	public void smsShareOfALongTitle() throws Exception {
		StoryContentActivity story = Robolectric.buildActivity(StoryContentActivity.class,
				intent(StoryContentActivity.class).putExtra("Extra_Pos", 0)).setup().get();
		waitFor(() -> story.currentStory.cover != null);
		story.currentStory.title = "长".repeat(60);
		story.findViewById(R.id.story_content_menu).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.story_content_menu_sms_share)
				.performClick();
		assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("sms_body").startsWith(story.currentStory.title));
	}
}
