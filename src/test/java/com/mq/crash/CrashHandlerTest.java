package com.mq.crash;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest extends ServerTest {

	/** An uncaught exception toasts, sends its report (request 73) to the server, then ends the app. */
	@SuppressWarnings("removal")
	@Test
	public void uncaughtExceptionToastsAndReports() throws Exception {
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			Thread crashed = new Thread(() -> { });
			Thread reporter = new Thread(() -> Thread.getDefaultUncaughtExceptionHandler()
					.uncaughtException(crashed, new IllegalStateException("boom")));
			reporter.setUncaughtExceptionHandler((t, e) -> { });
			reporter.start();
			File reports = new File(state.getRoot(), "exceptions.json");
			waitFor(() -> reports.isFile() && ShadowToast.shownToastCount() > 0);
			assertEquals("很抱歉程序出现异常,即将退出", ShadowToast.getTextOfLatestToast());
			reporter.interrupt();
			reporter.join(5000);
		} finally {
			System.setSecurityManager(previous);
		}
	}
}
