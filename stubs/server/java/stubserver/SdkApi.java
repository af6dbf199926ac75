package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the ad service behind the recommended apps and push messages (its server is not
 * rebuilt). Serves, from dataDir/sdk:
 *   GET  /sdk/apps           apps.json, the recommended-apps list
 *   GET  /sdk/push           push.json, the push messages
 *   GET  /sdk/files/NAME     files/NAME: icons, screenshots, pages, APKs
 * and records into stateDir/sdk:
 *   POST /sdk/report         one line "id=..&type=.." a click, appended to reports.log
 *   POST /sdk/stats?name=N   the uploaded stats file N, saved as stats-N
 * In the JSON files "{base}" stands for this server's address as the request reached it.
 */
public final class SdkApi {

    public static void register(HttpServer server, File dataDir, File stateDir) {
        final File data = new File(dataDir, "sdk");
        final File state = new File(stateDir, "sdk");
        state.mkdirs();
        server.createContext("/sdk/apps", json(new File(data, "apps.json")));
        server.createContext("/sdk/push", json(new File(data, "push.json")));
        server.createContext("/sdk/files/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String name = ex.getRequestURI().getPath().substring("/sdk/files/".length());
                File file = new File(data, "files/" + name);
                if (name.contains("..") || !file.isFile()) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                        : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
                send(ex, 200, type, Files.readAllBytes(file.toPath()));
            }
        });
        server.createContext("/sdk/report", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String line = new String(body(ex), StandardCharsets.UTF_8).trim() + "\n";
                synchronized (SdkApi.class) {
                    try (FileOutputStream out = new FileOutputStream(new File(state, "reports.log"), true)) {
                        out.write(line.getBytes(StandardCharsets.UTF_8));
                    }
                }
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/sdk/stats", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String query = ex.getRequestURI().getQuery();
                String name = query != null && query.startsWith("name=") ? query.substring(5) : "";
                if (!name.matches("\\w+")) {
                    send(ex, 400, "text/plain", new byte[0]);
                    return;
                }
                Files.write(new File(state, "stats-" + name).toPath(), body(ex));
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static HttpHandler json(final File file) {
        return new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String base = "http://" + ex.getRequestHeaders().getFirst("Host");
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        .replace("{base}", base);
                send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
