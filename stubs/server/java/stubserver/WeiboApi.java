package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Sina Weibo open API (api.weibo.com and upload.api.weibo.com), which can't be
 * had. The app reaches it when the run settings weibo.api and weibo.upload (system properties)
 * are this server's address + "/weibo". Every call needs an access_token; errors are
 * {"error_code": N} as Weibo sends them.
 *
 * <pre>
 * GET  /weibo/2/users/show.json?access_token&amp;uid   the user of data/weibo/users.json (20003 if unknown)
 * POST /weibo/2/statuses/update.json                status: a new post (20019 for a repeated text)
 * POST /weibo/2/statuses/upload_url_text.json       status, url: a post with a picture link
 * POST /weibo/2/statuses/upload.json                multipart access_token, status, pic
 * POST /weibo/2/comments/create.json                comment, id
 * POST /weibo/2/statuses/repost.json                status, id
 * POST /weibo/2/friendships/create.json             uid: a follow
 * GET  /weibo/oauth2/revokeoauth2?access_token      ends the session
 * </pre>
 * Posts, comments, reposts and follows are kept in STATE/weibo.json.
 */
public final class WeiboApi {
	private final Store store;

	private WeiboApi(File dataDir, File stateDir) {
		store = new Store(dataDir, stateDir);
	}

	public static void register(HttpServer server, File dataDir, File stateDir) {
		WeiboApi api = new WeiboApi(dataDir, stateDir);
		server.createContext("/weibo/", api::exchange);
	}

	private void exchange(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/weibo".length());
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		byte[] pic = null;
		if (type.startsWith("multipart/")) {
			for (String name : new String[] { "access_token", "status" }) {
				byte[] part = StubServer.part(type, body, name);
				if (part != null)
					q.put(name, new String(part, StandardCharsets.UTF_8));
			}
			pic = StubServer.part(type, body, "pic");
		} else {
			q.putAll(form(new String(body, StandardCharsets.UTF_8)));
		}
		Map<String, Object> reply;
		synchronized (this) {
			reply = call(path, q, pic);
		}
		byte[] out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(reply.containsKey("error_code") ? 400 : 200, out.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(out);
		}
	}

	private Map<String, Object> call(String path, Map<String, String> q, byte[] pic) {
		String token = q.getOrDefault("access_token", "");
		if (token.isBlank())
			return error(21301, "auth faild!");
		switch (path) {
		case "/2/users/show.json":
			for (Map<String, Object> u : store.items("weibo/users.json"))
				if (String.valueOf(u.get("id")).equals(q.get("uid")))
					return u;
			return error(20003, "User does not exists!");
		case "/2/statuses/update.json":
			return post("statuses", q.get("status"), null, token);
		case "/2/statuses/upload_url_text.json":
			return post("statuses", q.get("status"), q.get("url"), token);
		case "/2/statuses/upload.json":
			if (pic == null || pic.length == 0)
				return error(20008, "content is null!");
			return post("statuses", q.get("status"), pic.length + " bytes", token);
		case "/2/comments/create.json":
			return post("comments", q.get("comment"), q.get("id"), token);
		case "/2/statuses/repost.json":
			return post("reposts", q.getOrDefault("status", ""), q.get("id"), token);
		case "/2/friendships/create.json":
			return keep("follows", Json.obj("uid", q.get("uid"), "token", token));
		case "/oauth2/revokeoauth2":
			return Json.obj("result", "true");
		default:
			return error(10014, "unknown api " + path);
		}
	}

	/** A post of TEXT (repeated texts are refused, as Weibo does) with an attachment or a target. */
	private Map<String, Object> post(String kind, String text, String extra, String token) {
		if (text == null || (text.isBlank() && !kind.equals("reposts")))
			return error(10008, "param error: text is empty");
		for (Object old : Store.childList(store.doc("weibo"), kind))
			if (text.equals(Json.map(old).get("text")) && !kind.equals("reposts"))
				return error(20019, "repeated weibo text!");
		return keep(kind, Json.obj("text", text, "extra", extra, "token", token));
	}

	private Map<String, Object> keep(String kind, Map<String, Object> record) {
		List<Object> list = Store.childList(store.doc("weibo"), kind);
		record.put("id", (long) list.size() + 1);
		record.put("created_at", System.currentTimeMillis());
		list.add(record);
		store.save("weibo");
		return record;
	}

	private static Map<String, Object> error(int code, String text) {
		return Json.obj("error_code", code, "error", text);
	}

	private static Map<String, String> form(String text) {
		Map<String, String> m = new LinkedHashMap<>();
		if (text != null && !text.isEmpty())
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				m.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return m;
	}
}
