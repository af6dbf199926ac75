/*
 * Loads one bitmap from a raw resource and uploads it as a 2D GL texture, recording the texture
 * name in a static shared by all instances. The GL object given to the constructor is kept so
 * release can delete the texture later, so construction and release belong on the thread that owns
 * that context. The no-argument constructor leaves gl null, so release on such an instance does
 * nothing.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public final class Texture {
    /**
     * Static, so each texture built by the two-argument constructor overwrites the previous value.
     */
    public static int boundTexture = -1;  // 绑定的纹理

    private int[] textureIds = new int[1];  // 1个纹理
    private int textureId = -1;
    private GL10 gl = null;

    public Texture(){
    }

    public Texture(GL10 gl, Context context){
        this.gl = gl;
        Bitmap bitmap = null;
        InputStream inputStream = context.getResources().openRawResource(2131034113);
        try {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        textureId = boundTexture = uploadBitmap(bitmap);
    }

    public final int uploadBitmap(Bitmap bitmap) {
        gl.glGenTextures(1, textureIds, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);

        // Uses nearest filtering when shrinking and linear when enlarging. Clamping keeps edge
        // texels from wrapping to the opposite side.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);  // 缩小
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);  // 放大
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);  // 水平
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);  // 垂直

        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // The bitmap is recycled right after upload, so callers must not use it afterwards.
        bitmap.recycle();

        // Returns the generated name, which textureIds also keeps for glDeleteTextures.
        return textureIds[0];
    }

    public final void release() {
        if(this.gl != null) {
            this.gl.glDeleteTextures(1, this.textureIds, 0);
        }
    }
}
