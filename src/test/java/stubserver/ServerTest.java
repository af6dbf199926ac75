package stubserver;

import android.app.Application;
import android.preference.PreferenceManager;

import com.garvavel.manager.GarvaVelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Base of the app's job tests: runs the stand-in server on a free port of 127.0.0.1 with a fresh
 * state folder, points the app's server settings at it and starts the manager as the splash does.
 */
public abstract class ServerTest {
	@Rule
	public TemporaryFolder state = new TemporaryFolder();
	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0, StubServer.DEFAULT_DATA, state.getRoot());
		app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("sDomainUrl", server.apiUrl())
				.putString("resDomainUrl", server.resUrl())
				.commit();
		GarvaVelManager.dbHelper = null;
		GarvaVelManager.init(app);
	}

	@After
	public void stopServer() {
		server.stop();
		GarvaVelManager.destroy();
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		if (!condition.call()) {
			throw new AssertionError("timed out");
		}
	}
}
