package androidservice;

import java.io.File;

import stubserver.ServerTest;

/** The stand-in server (its sdk part answers the push and app-list requests) for the SDK screens' tests. */
public abstract class SdkServer extends ServerTest {

	File stateFile(String name) {
		return new File(state.getRoot(), "sdk/" + name);
	}
}
