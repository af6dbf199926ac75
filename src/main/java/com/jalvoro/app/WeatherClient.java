package com.jalvoro.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mq.settings.Settings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Fetches a city's weather from the weather server and keeps it in a cache that query reads.
 */
public final class WeatherClient {
    private static final HashMap<String, WeatherInfo> cache = new HashMap<String, WeatherInfo>();
    private final Context context;
    /** Today's weather code of the city last queried; -1 while nothing is cached for it. */
    public int code = -1;
    public WeatherInfo info;

    public WeatherClient(Context context) {
        this.context = context;
    }

    /** Reads the cache only, so it may run on the main thread. */
    public WeatherClient query(String cityCode) {
        synchronized (cache) {
            info = cache.get(cityCode);
        }
        if (info != null)
            code = info.getDay1WeatherCode();
        else
            code = -1;
        return this;
    }

    /**
     * GETs the city's weather and caches it. Runs on a background thread; returns false when the
     * server can't be reached or the reply doesn't parse.
     */
    boolean fetch(String cityCode) {
        try {
            URL url = new URL(weatherUrl() + "?city=" + URLEncoder.encode(cityCode, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            try {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0;)
                    body.write(buf, 0, n);
            } finally {
                in.close();
            }
            WeatherInfo weather = WeatherParser.parseWeather(body.toString("UTF-8"));
            if (weather == null)
                return false;
            synchronized (cache) {
                cache.put(cityCode, weather);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The setting "weatherUrl", by default /weather on the content server's host. */
    private String weatherUrl() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String url = prefs.getString("weatherUrl", null);
        return url != null ? url : new URL(new URL(prefs.getString(Settings.domainUrlKey, "")), "/weather").toString();
    }
}
