package androidservice;

import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import stubserver.SdkApi;

/** Runs the sdk stand-in on 127.0.0.1 and points the app's server setting at it. */
public abstract class SdkServer {
	@Rule
	public TemporaryFolder state = new TemporaryFolder();
	HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		SdkApi.register(server, new File("stubs/server/data"), state.getRoot());
		server.start();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("sDomainUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/gstore-api-web/rs")
				.commit();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	File stateFile(String name) {
		return new File(state.getRoot(), "sdk/" + name);
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		if (!condition.call()) {
			throw new AssertionError("timed out");
		}
	}
}
