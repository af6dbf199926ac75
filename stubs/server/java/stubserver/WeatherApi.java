package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Properties;

/**
 * Stands in for the weather web service (none can be had). GET /weather?city=CODE answers with the
 * 42 <string> items that com.jalvoro.app.WeatherParser reads by position, computed from
 * data/weather/CODE.properties (city, temp, wind, and five comma-separated weather, high and low
 * values); the forecast starts today. An unknown code gets 404.
 */
public final class WeatherApi {
    public static void register(HttpServer server, File dataDir, File stateDir) {
        server.createContext("/weather", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            File file = new File(dataDir, "weather/" + query.replaceFirst("^city=", "") + ".properties");
            if (!query.matches("city=\\w+") || !file.isFile()) {
                send(exchange, 404, "");
                return;
            }
            Properties city = new Properties();
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                city.load(in);
            }
            send(exchange, 200, xml(city));
        });
    }

    static String xml(Properties city) {
        String[] weather = city.getProperty("weather").split(",");
        String[] high = city.getProperty("high").split(",");
        String[] low = city.getProperty("low").split(",");
        String wind = city.getProperty("wind");
        String[] items = new String[42];
        java.util.Arrays.fill(items, "");
        items[1] = city.getProperty("city");
        LocalDateTime now = LocalDateTime.now();
        items[3] = now.getYear() + "/" + now.getMonthValue() + "/" + now.getDayOfMonth() + " "
                + now.toLocalTime().withNano(0);
        items[4] = "今日天气实况：气温：" + city.getProperty("temp") + "℃；风向/风力：" + wind + "；";
        LocalDate day = now.toLocalDate();
        for (int i = 0; i < 5; i++, day = day.plusDays(1)) {
            // Day 1 at 7-9, then days 2-5 at 12-14, 17-19, 22-24, 27-29: date and weather,
            // temperatures, wind.
            int at = i == 0 ? 7 : 7 + 5 * i;
            items[at] = day.getMonthValue() + "月" + day.getDayOfMonth() + "日 " + weather[i];
            items[at + 1] = high[i] + "℃/" + low[i] + "℃";
            items[at + 2] = wind;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ArrayOfString>\n");
        for (String item : items)
            xml.append("  <string>").append(item).append("</string>\n");
        return xml.append("</ArrayOfString>\n").toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
