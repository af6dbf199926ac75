package app.api;

import android.preference.PreferenceManager;

import app.cache.AndroidUtils;
import model.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the recommended-apps and push service under /sdk on the server the app's sDomainUrl
 * setting points at (the part before /gstore-api-web/rs).
 */
public final class SdkClient {

	static String url(String path) {
		String base = PreferenceManager.getDefaultSharedPreferences(AndroidUtils.appContext)
				.getString("sDomainUrl", "http://api.store.example/gstore-api-web/rs");
		int end = base.indexOf("/gstore-api-web");
		return (end >= 0 ? base.substring(0, end) : base) + "/sdk/" + path;
	}

	/** GETs the path and returns the body, or null on any failure. */
	public static String get(String path) {
		return request(path, null);
	}

	/** POSTs the text and returns true on status 200. */
	public static boolean post(String path, String body) {
		return request(path, body) != null;
	}

	private static String request(String path, String body) {
		// no setting to read before a screen or the service has set AndroidUtils up
		if (AndroidUtils.appContext == null) {
			return null;
		}
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url(path)).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			if (body != null) {
				con.setDoOutput(true);
				OutputStream out = con.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (con.getResponseCode() != 200) {
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			AndroidUtils.log('e', "sdk request failed: " + path + " " + e);
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/** Reads one app of the service's lists into the fields the screens read. */
	public static AppInfo parseApp(JSONObject o) throws JSONException {
		AppInfo app = new AppInfo();
		app.id = o.getLong("id");
		app.packageName = o.getString("package");
		app.title = o.getString("name");
		app.version = o.optString("version", null);
		app.size = o.getInt("versionCode");
		app.timestamp = o.optLong("downloads");
		app.downloadedBytes = o.optLong("size");
		app.filePath = o.optString("date", null);
		app.url = o.optString("text", null);
		app.description = o.optString("icon", null);
		app.errorMessage = app.description;
		app.apkUrl = o.optString("apk", null);
		app.summary = app.packageName;
		app.localFilePath = AndroidUtils.apkDir + app.packageName + "_" + app.size + ".apk";
		JSONArray shots = o.optJSONArray("screenshots");
		for (int i = 0; shots != null && i < shots.length(); i++) {
			app.tags.add(shots.getString(i));
		}
		return app;
	}
}
