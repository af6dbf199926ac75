/*
 * Owns the sprite set, the texture and the current label data, and hands each frame to a
 * dispatcher whose part is chosen by the data's index. loadTextures must run on the GL thread
 * before drawing. update copies new data and switches the part at once, but the copy becomes the
 * drawn data only at the next draw. draw clears the buffers, places the camera 4.5 units along +z
 * looking at the origin, delegates, then resets the global quad alpha to 1.
 */
package app.render;

import android.content.Context;
import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

public final class SceneManager {
    private Texture texture;
    private Context context;
    private LabelBitmap data;
    private boolean dataPending = false;  // 更新信息
    private LabelBitmap pendingData = null;
    private LeafSpriteSet state;
	RenderDispatcher renderer;
	public static float brightness = 1.0f;

    public SceneManager(Context context, LabelBitmap data){
		this.context = context;
        // The copy holds bounds, index and the bitmap reference in a LabelBitmap separate from the
        // caller's object.
        this.data = copyData(data);
        this.state = new LeafSpriteSet(context);
        state.createSprites();
		renderer = new RenderDispatcher(this.state);
		renderer.loadPart(data.getIndex());
	}

    private static LabelBitmap copyData(LabelBitmap src){
        LabelBitmap dst = new LabelBitmap();
        dst.setBounds(src.getX(), src.getY(), src.getWidth(), src.getHeight(), src.getScale());
        dst.setIndex(src.getIndex());
        dst.setBitmap(src.getBitmap());
        return dst;
    }

    // 回收资源
	public final void release(){
        // texture stays null until loadTextures has run, so calling release before then does
        // nothing.
        if (this.texture != null) this.texture.release();
	}

    public final void update(LabelBitmap data){
		dataPending = true;	
		pendingData =  copyData(data);
		renderer.loadPart(data.getIndex());
	}
	
	public final void loadTextures(GL10 gl){
        texture = new Texture(gl, context);
        state.loadTexture(texture, data.getBitmap());
	}
	
	public final void draw(GL10 gl, int time){		
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glClearColor(0f, 0f, 0f, 0f);  // 清空背景
		gl.glLoadIdentity();
        GLU.gluLookAt(gl, 0.0f, 0.0f, 4.5f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);  // camera
		
		if(dataPending){
			// From the first update onward, each draw takes the latest pending copy.
			data = pendingData;
		}
		
        renderer.drawPart(gl, time, data);
        // Reset after the dispatcher runs, so alpha changes made during one frame do not carry
        // into the next.
        LeafQuad.globalAlpha = 1f;
	}
}
