package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the app's content and account server, which can't be had: the JSON API the app
 * reaches under sDomainUrl (default http://api.store.example/gstore-api-web/rs) and the resource
 * host under resDomainUrl (default http://res.store.example/). Plain Java 17 on the JDK's
 * com.sun.net.httpserver, no other dependency. It listens on 127.0.0.1 only.
 *
 * <pre>
 * POST /gstore-api-web/rs/PATH   the request types of com.mq.net.ApiPaths (JSON body, JSON reply,
 *                                gzip when asked; /user/upload_image takes multipart "image")
 * GET  /res/PATH                 files of DATA/res/ (HTML bodies, chapter text, images, the APK),
 *                                and uploaded avatars STATE/upload/* as /res/upload/*
 * GET  .../others/about.jsp      the About page, DATA/res/about.html
 * </pre>
 *
 * Data (read-only, re-read when a file changes): DATA/categories/KIND.json, news.json,
 * information.json, jokes.json, pics.json, cross_talk.json, stories.json, novels.json,
 * products.json, top_modules.json, upgrade.json. Each list file is a JSON array of items in
 * the reply shape ApiJson parses, plus categoryId; updateTime (or date) in ms orders them. Items
 * may hold seed "comments" (ids below 100000); jokes keep their body as plain "text" (sent
 * Base64-encoded as "content"); picture groups hold "pictures", novels "chapters", brands in
 * products.json "items" and "ads". Paths (contentUrl, icons, images) are relative to DATA/res/.
 * State it writes: STATE/users.json, comments.json, favorites.json, counters.json, modules.json,
 * feedback.json, exceptions.json and upload/. Rules (tokens, paging, counters): see Api.
 *
 * Start: stubs/server/run [port] (default 8080, 0 = a free port), or java stubserver.StubServer
 * [port] with -Dstub.data=DIR -Dstub.state=DIR (the port may also come from -Dport or STUB_PORT).
 * Tests: StubServer s = StubServer.start(0, dataDir, stateDir); s.url(); s.stop().
 */
public final class StubServer {
	/** The path the app's sDomainUrl ends with. */
	public static final String API = "/gstore-api-web/rs";
	/** The path of the resource base (resDomainUrl = url() + RES). */
	public static final String RES = "/res/";
	/** The data folder of the repository, relative to its root (the working directory of mvn). */
	public static final File DEFAULT_DATA = new File("stubs/server/data");
	private static final int MAX_BODY = 8 << 20;

	private final HttpServer http;
	private final ExecutorService pool;
	private final Api api;
	private final Store store;
	private volatile boolean log;

	private StubServer(int port, File dataDir, File stateDir) throws IOException {
		store = new Store(dataDir, stateDir);
		api = new Api(store);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::exchange);
		WeatherApi.register(http, dataDir, stateDir);
		SdkApi.register(http, dataDir, stateDir);
		WeiboApi.register(http, dataDir, stateDir);
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port) reading dataDir and writing stateDir. */
	public static StubServer start(int port, File dataDir, File stateDir) throws IOException {
		if (!new File(dataDir, "upgrade.json").isFile())
			throw new IOException("not a stub data folder: " + dataDir.getAbsolutePath());
		StubServer s = new StubServer(port, dataDir, stateDir);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:PORT, the value for the Start harness's -Dserver. */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	/** The value for the app's sDomainUrl setting. */
	public String apiUrl() {
		return url() + API;
	}

	/** The value for the app's resDomainUrl setting. */
	public String resUrl() {
		return url() + RES;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		String env = System.getenv("STUB_PORT");
		int port = args.length > 0 ? Integer.parseInt(args[0])
				: Integer.getInteger("port", env != null && !env.isEmpty() ? Integer.parseInt(env) : 8080);
		StubServer s = start(port, new File(System.getProperty("stub.data", DEFAULT_DATA.getPath())),
				new File(System.getProperty("stub.state", "stubs/server/state")));
		s.log = true;
		System.out.println("Stub server at " + s.url() + "  (API " + s.apiUrl() + ", resources " + s.resUrl() + ")");
		System.out.println("Data " + s.store.dataDir.getAbsolutePath() + ", state " + s.store.stateDir.getAbsolutePath());
		System.out.println("App: mvn -q test -Dtest=Start -Dserver=" + s.url());
	}

	private void exchange(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		boolean zip = true;
		try {
			if (method.equals("GET") && path.endsWith("/others/about.jsp"))
				path = RES + "about.html"; // the About page, at the address the app builds from sDomainUrl
			if (path.startsWith(RES) && method.equals("GET")) {
				String rel = path.substring(RES.length());
				File f;
				synchronized (this) {
					f = store.resFile(rel);
					if (f != null && f.isFile())
						api.countRead(rel);
				}
				if (f == null || !f.isFile()) {
					code = 404;
					type = "text/plain; charset=utf-8";
					body = "not found\n".getBytes(StandardCharsets.UTF_8);
				} else {
					body = Files.readAllBytes(f.toPath());
					type = mime(f.getName());
					zip = type.startsWith("text/");
				}
			} else if (path.startsWith(API + "/") && method.equals("POST")) {
				byte[] in = read(ex.getRequestBody());
				Map<String, Object> reply;
				String op = path.substring(API.length());
				if (op.equals("/user/upload_image")) {
					byte[] image = part(ex.getRequestHeaders().getFirst("Content-Type"), in, "image");
					byte[] token = part(ex.getRequestHeaders().getFirst("Content-Type"), in, "token");
					synchronized (this) {
						reply = api.upload(image, token == null ? null : new String(token, StandardCharsets.UTF_8));
					}
				} else {
					Object q = Json.parse(new String(in, StandardCharsets.UTF_8));
					if (!(q instanceof Map))
						throw new IllegalArgumentException("the body is not a JSON object");
					String host = ex.getRequestHeaders().getFirst("Host");
					String res = host != null && host.matches("[\\w.\\-\\[\\]:]+") ? "http://" + host + RES : resUrl();
					synchronized (this) {
						reply = api.call(op, Json.map(q), res);
					}
				}
				if (reply == null) {
					code = 404;
					reply = Map.of("ret", 0, "retMsg", "unknown path " + op);
				}
				body = (Json.write(reply) + "\n").getBytes(StandardCharsets.UTF_8);
			} else {
				code = path.startsWith(API + "/") || path.startsWith(RES) ? 405 : 404;
				type = "text/plain; charset=utf-8";
				body = (code == 405 ? "method not allowed\n" : "not found\n").getBytes(StandardCharsets.UTF_8);
			}
		} catch (IllegalArgumentException e) {
			code = 400;
			type = "text/plain; charset=utf-8";
			body = ("bad request: " + e.getMessage() + "\n").getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			code = 500;
			type = "text/plain; charset=utf-8";
			body = ("server error: " + e + "\n").getBytes(StandardCharsets.UTF_8);
			e.printStackTrace();
		}
		String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
		if (zip && code == 200 && accept != null && accept.contains("gzip")) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (GZIPOutputStream z = new GZIPOutputStream(b)) {
				z.write(body);
			}
			body = b.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		if (code == 405)
			ex.getResponseHeaders().set("Allow", path.startsWith(RES) ? "GET" : "POST");
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
		if (log)
			System.out.println(method + " " + path + " " + code);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
			if (b.size() > MAX_BODY)
				throw new IllegalArgumentException("body larger than " + MAX_BODY + " bytes");
		}
		return b.toByteArray();
	}

	/** The bytes of the multipart/form-data part NAME, or null. */
	static byte[] part(String contentType, byte[] body, String name) {
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0)
			return null;
		String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
		while (pos >= 0) {
			int head = pos + delim.length - 2;
			int end = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
			if (end < 0 || (head + 1 < body.length && body[head] == '-' && body[head + 1] == '-'))
				return null;
			int next = indexOf(body, delim, end + 4);
			if (next < 0)
				return null;
			String headers = new String(body, head, end - head, StandardCharsets.ISO_8859_1);
			if (headers.contains("name=\"" + name + "\""))
				return Arrays.copyOfRange(body, end + 4, next);
			pos = next + 2;
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static String mime(String name) {
		String n = name.toLowerCase();
		String ext = n.substring(n.lastIndexOf('.') + 1);
		switch (ext) {
		case "html": case "htm": return "text/html; charset=utf-8";
		case "txt": return "text/plain; charset=utf-8";
		case "json": return "application/json; charset=utf-8";
		case "png": return "image/png";
		case "jpg": case "jpeg": return "image/jpeg";
		case "gif": return "image/gif";
		case "webp": return "image/webp";
		case "apk": return "application/vnd.android.package-archive";
		default: return "application/octet-stream";
		}
	}
}
