package com.jalvoro.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.render.WeatherRenderer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The weather screen: the current city's forecast over the animated scene. Its statics load the
 * weather for the other screens.
 */
public class GtWeather extends Activity implements View.OnClickListener {
    private static final int[] ICONS = { R.drawable.m_sun, R.drawable.m_fog, R.drawable.m_rain_big,
            R.drawable.m_snow_big, R.drawable.m_sleet, R.drawable.m_cloud, R.drawable.m_cloudy,
            R.drawable.m_rain_thunder, R.drawable.m_none };
    /** The city requested last; getWeatherCode reads its cached weather. */
    private static volatile String cityCode;

    GLSurfaceView surface;
    WeatherRenderer renderer;

    /** Takes the city picked in SelectCity and redraws when new weather has arrived. */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("selectpIndex")) {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putInt("selectpIndex", intent.getIntExtra("selectpIndex", 0))
                        .putInt("selectcIndex", intent.getIntExtra("selectcIndex", 0)).commit();
                requestUpdate(context, getCityId(context));
            } else if (intent.getBooleanExtra("udpateresult", false)) {
                showWeather();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_app_main);
        renderer = new WeatherRenderer(this);
        surface = (GLSurfaceView) findViewById(R.id.weather_surface);
        // The scene keeps its textures only while the EGL context lives.
        surface.setPreserveEGLContextOnPause(true);
        surface.setRenderer(renderer);
        findViewById(R.id.imageBtn_city_manager).setOnClickListener(this);
        registerReceiver(receiver, new IntentFilter("com.jalvoro.app"), RECEIVER_NOT_EXPORTED);
        showWeather();
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, SelectCity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        surface.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        surface.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // Textures belong to the GL thread.
        surface.queueEvent(new Runnable() {
            public void run() {
                renderer.release();
            }
        });
        super.onDestroy();
    }

    private void showWeather() {
        WeatherInfo info = new WeatherClient(this).query(getCurrentCityCode(this)).info;
        if (info == null)
            return;
        text(R.id.textview_cityname, info.getCityName());
        text(R.id.textview_publishinfo, info.getUpdateTime());
        text(R.id.textView_dateinfo, info.getDay1Label());
        text(R.id.textview_weathername, info.getDay1Weather());
        text(R.id.textview_tempinfo, info.getDay1TempRange());
        text(R.id.textview_windinfo, info.getWindDirection());
        day(R.id.textview_dateinfo2, info.getDay2Label(), R.id.imageview_weathertype2, info.getDay2WeatherCode(),
                R.id.textview_tempinfo2, info.getDay2TempRange());
        day(R.id.textview_dateinfo3, info.getDay3Label(), R.id.imageview_weathertype3, info.getDay3WeatherCode(),
                R.id.textview_tempinfo3, info.getDay3TempRange());
        day(R.id.textview_dateinfo4, info.getDay4Label(), R.id.imageview_weathertype4, info.getDay4WeatherCode(),
                R.id.textview_tempinfo4, info.getDay4TempRange());
        day(R.id.textview_dateinfo5, info.getDay5Label(), R.id.imageview_weathertype5, info.getDay5WeatherCode(),
                R.id.textview_tempinfo5, info.getDay5TempRange());
    }

    private void day(int dateId, String date, int iconId, int code, int tempId, String temp) {
        text(dateId, date);
        ((ImageView) findViewById(iconId)).setImageResource(getWeatherIcon(code));
        text(tempId, temp);
    }

    private void text(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /** The code of the saved city (see getCurrentCityCode). */
    public static String getCityId(Context context) {
        return getCurrentCityCode(context);
    }

    /** Looks the saved city (SelectCity's indices, 0/0 until one is picked) up in raw/provinces. */
    public static String getCurrentCityCode(Context context) {
        Properties codes = new Properties();
        try {
            InputStreamReader in = new InputStreamReader(context.getResources().openRawResource(R.raw.provinces), "UTF-8");
            try {
                codes.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return codes.getProperty(CityRegistry.getCityName(context, prefs.getInt("selectpIndex", 0),
                prefs.getInt("selectcIndex", 0)));
    }

    /**
     * Fetches the city's weather in the background, then broadcasts "com.jalvoro.app" with
     * udpateresult telling whether it arrived.
     */
    public static void requestUpdate(Context context, final String id) {
        cityCode = id;
        final Context app = context.getApplicationContext();
        new Thread() {
            public void run() {
                boolean result = new WeatherClient(app).fetch(id);
                app.sendBroadcast(new Intent("com.jalvoro.app").putExtra("udpateresult", result));
            }
        }.start();
    }

    /** Today's code (0-8) for the city requested last, -1 until its weather has arrived. */
    public static int getWeatherCode() {
        return new WeatherClient(null).query(cityCode).code;
    }

    /** The icon for a weather code; a city without weather gets the "none" icon. */
    public static int getWeatherIcon(int code) {
        return ICONS[code < 0 ? 8 : code];
    }
}
