package com.garvavel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mq.data.DownloadList;
import com.mq.data.TaskList;
import com.mq.model.BookDetail;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.net.ResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class GarvaVelManagerTest extends ServerTest {

	/** A request goes to the server set in the settings; its reply reaches the screen's callback. */
	@Test
	public void replyIsParsedByTypeAndHandedToTheCallback() throws Exception {
		AtomicReference<TaskList> got = new AtomicReference<>();
		GarvaVelManager.enqueueTask(new ApiRequest(5, ApiJson.buildBaseParams(), new ResponseHandler() {
			@Override
			public void onTaskList(TaskList list) {
				got.set(list);
			}
		}));
		waitFor(() -> got.get() != null);
		assertEquals(1, got.get().count);
		assertEquals(3, got.get().items.size());
	}

	/** A list reply with a store is cached, and the cached text is delivered again without the server. */
	@Test
	public void cachedListIsDeliveredAgain() throws Exception {
		AtomicReference<DownloadList> got = new AtomicReference<>();
		ResponseHandler handler = new ResponseHandler() {
			@Override
			public void onDownloadList(DownloadList list) {
				got.set(list);
			}
		};
		GarvaVelManager.enqueueTask(new ApiRequest(6, ApiJson.buildHotListParams(1L, 1, 36, 0L, 0L, false), handler, 1, 1L, 1, 0L));
		waitFor(() -> got.get() != null);
		int served = got.get().entries.size();
		assertTrue(served > 0);
		server.stop();
		got.set(null);
		String cached = GarvaVelManager.cachedList(null, 1, 1L, 1);
		assertNotNull(cached);
		GarvaVelManager.dispatchCommand(cached, 6, handler, 1L);
		assertEquals(served, got.get().entries.size());
	}

	/** With the server gone, a content request ends in the screen's error callback. */
	@Test
	public void failedRequestReachesTheErrorCallback() throws Exception {
		server.stop();
		AtomicReference<Boolean> failed = new AtomicReference<>(false);
		GarvaVelManager.enqueueTask(new ApiRequest(33, ApiJson.buildCategoryListParams(1L, 1, 0L), new ResponseHandler() {
			@Override
			public void onLoadFailed() {
				failed.set(true);
			}
		}));
		waitFor(failed::get);
	}

	/** After an exit has released the shared lists, the screens' lookups still answer. */
	@Test
	public void lookupsWorkAfterExit() throws Exception {
		GarvaVelManager.destroy();
		GarvaVelApplication a = (GarvaVelApplication) app;
		assertNull(a.findHistoryEntry(1L));
		a.setSettings(new BookDetail());
		assertEquals(0L, a.findOrCreateRootFolder(0L).id);
	}
}
