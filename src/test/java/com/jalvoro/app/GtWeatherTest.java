package com.jalvoro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import app.render.StubGL10;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import stubserver.WeatherApi;

@RunWith(RobolectricTestRunner.class)
public class GtWeatherTest {
    private HttpServer server;
    private Context app;
    private int updates;
    private int icon;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        WeatherApi.register(server, new File("stubs/server/data"), new File("target"));
        server.start();
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sDomainUrl",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/gstore-api-web/rs").commit();
        // What the main screen does with an update (WeatherUpdateReceiver, message 106).
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                if (i.getBooleanExtra("udpateresult", false)) {
                    updates++;
                    icon = GtWeather.getWeatherIcon(new WeatherClient(c).query(GtWeather.getCurrentCityCode(c)).code);
                }
            }
        }, new IntentFilter("com.jalvoro.app"), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void awaitUpdates(int n) throws InterruptedException {
        for (int i = 0; i < 100 && updates < n; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(n, updates);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedCityChangesTheIconAndCancelKeepsIt() throws Exception {
        GtWeather weather = Robolectric.buildActivity(GtWeather.class).setup().get();
        weather.findViewById(R.id.imageBtn_city_manager).performClick();
        Intent pick = shadowOf(weather).getNextStartedActivity();
        SelectCity select = Robolectric.buildActivity(SelectCity.class, pick).setup().visible().get();
        ((Spinner) select.findViewById(R.id.spinner1)).setSelection(15); // 宁夏
        ShadowLooper.idleMainLooper();
        assertEquals("银川", ((Spinner) select.findViewById(R.id.spinner2)).getSelectedItem());
        select.findViewById(R.id.okButton).performClick();
        awaitUpdates(1);
        assertEquals(R.drawable.m_rain_thunder, icon);

        SelectCity again = Robolectric.buildActivity(SelectCity.class, pick).setup().visible().get();
        ShadowLooper.idleMainLooper();
        Spinner provinces = (Spinner) again.findViewById(R.id.spinner1);
        assertEquals(15, provinces.getSelectedItemPosition());
        provinces.setSelection(0);
        ShadowLooper.idleMainLooper();
        again.findViewById(R.id.cancelButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(again.isFinishing());
        assertEquals("1601", GtWeather.getCurrentCityCode(app));
    }

    @Test
    public void weatherScreenShowsTheForecastAndSwitchesTheScene() throws Exception {
        GtWeather.requestUpdate(app, GtWeather.getCityId(app));
        awaitUpdates(1);
        ActivityController<GtWeather> controller = Robolectric.buildActivity(GtWeather.class).setup();
        GtWeather weather = controller.get();
        assertEquals("北京", text(weather, R.id.textview_cityname));
        assertEquals("小雨", text(weather, R.id.textview_weathername));
        assertEquals("10℃~4℃", text(weather, R.id.textview_tempinfo));
        assertEquals("南风2级", text(weather, R.id.textview_windinfo));

        StubGL10 gl = new StubGL10();
        weather.renderer.onSurfaceCreated(gl.gl, null);
        weather.renderer.onSurfaceChanged(gl.gl, 320, 470);
        for (int i = 0; i < 300; i++)
            weather.renderer.onDrawFrame(gl.gl);
        // Rain (scene 2) draws quads and no lightning: one blend setting per quad.
        assertTrue(gl.count("glDrawArrays") > 0);
        assertEquals(gl.count("glDrawArrays"), gl.count("glBlendFunc"));

        app.sendBroadcast(new Intent("com.jalvoro.app").putExtra("selectpIndex", 15).putExtra("selectcIndex", 0));
        awaitUpdates(2);
        assertEquals("银川", text(weather, R.id.textview_cityname));
        for (int i = 0; i < 270; i++)
            weather.renderer.onDrawFrame(gl.gl);
        // The storm (scene 7) restarted at frame 0: its lightning sets two extra blends a frame
        // from frame 260 on.
        assertEquals(20, gl.count("glBlendFunc") - gl.count("glDrawArrays"));

        controller.pause().stop().restart().start().resume();
        weather.renderer.onDrawFrame(gl.gl);
        controller.pause().stop().destroy();
    }

    /** A reply with one temperature on a day and a date without 月 still parses and shows. */
    @Test
    public void oneTemperatureAndNoDateStillParse() throws Exception {
        StringBuilder xml = new StringBuilder("<ArrayOfString>");
        for (int i = 0; i < 42; i++)
            xml.append("<string>").append(i == 3 ? "2013/5/1" : i == 7 ? "5月1日 晴" : i == 8 ? "25℃" : "").append("</string>");
        WeatherInfo info = WeatherParser.parseWeather(xml.append("</ArrayOfString>").toString());
        assertEquals("晴", info.getDay1Weather());
        assertEquals(null, info.getDay2Label());
    }
}
