/*
 * Acts as the GLSurfaceView renderer. The constructor builds label data with fixed bounds and text
 * lines, reads the current weather code and creates the scene manager. onSurfaceCreated loads
 * textures and sets up depth testing and shading, and onSurfaceChanged sets a 45-degree
 * perspective for the view's aspect ratio. Each onDrawFrame polls the weather code; if it changed,
 * it pushes an update and restarts the frame counter, then draws with the counter.
 */
package app.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.jalvoro.app.GtWeather;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class WeatherRenderer implements GLSurfaceView.Renderer {
    private Context context;
    private LabelBitmap data;
    private int frame = 0;
    private SceneManager scene;
    private int low = -10, high = 8, temp = 13, wind = 0, air = 1, weatherCode = -1;

    public WeatherRenderer(Context context){
        this.context = context;

        this.data = new LabelBitmap();
        data.setBounds(low, high, temp, wind, air);
        LabelBitmap.setDate();

        data.renderLines("上海市", "阴转晴");
        weatherCode = GtWeather.getWeatherCode();
        data.setIndex(weatherCode);

        scene = new SceneManager(context, data);
    }

    public final void release(){
        if (scene != null) {
            this.scene.release();
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl){
        // 更新数据
        int newCode = GtWeather.getWeatherCode();
        if(weatherCode != newCode){
            data.setIndex(newCode);
            scene.update(data);
            // Resetting to 0 makes every timed effect replay from its start, such as the flash at
            // 260 and the cloud at 270.
            frame = 0;
            weatherCode = newCode;
        }

        scene.draw(gl, frame);
        // Counts up to 701 and then holds: at 700 it increments once more, and at 701 it stops.
        // Effects with their own frame counters, such as the flash, keep cycling while the time
        // stays fixed.
        if(frame <= 700) frame++;
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height){
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();

        // Both sizes are cast to float so the ratio keeps its fraction; for example, 1080 by 1920
        // gives 0.5625.
        float ratio = (float) width / (float) height;
        GLU.gluPerspective(gl, 45, ratio, 0.1f, 100f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config){
        // Runs on each new surface, which comes with a fresh GL context, so textures are uploaded
        // here rather than in the constructor.
        scene.loadTextures(gl);

        // reset
        gl.glClearColor(0f, 0f, 0f, 0f);  // 透明黑色背景

        gl.glShadeModel(GL10.GL_SMOOTH);  // shading:flat or smooth
        gl.glClearDepthf(1f);  // depth buffer
        gl.glEnable(GL10.GL_DEPTH_TEST);  // depth test:on

        // LEQUAL lets a fragment at the same depth as one already drawn still pass, so coplanar
        // quads drawn later are not rejected.
        gl.glDepthFunc(GL10.GL_LEQUAL);
        // best perspective correction
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
    }
}
