package androidservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

/**
 * The push service: fetches push messages, posts their notifications and keeps the usage records.
 */
public class GoogleService extends Service {

	/** Saves the usage records and sends them to the push server. */
	public static void syncRecords() {
	}

	/** Passes an app event (what 2: the app exits with the code in arg1) to the service. */
	public static void sendToHandler(Message message) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
