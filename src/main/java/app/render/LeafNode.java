/*
 * Holds the buffers a drawable needs (vertex, normal, texture coordinate, index) plus a bitmap and
 * a texture id. LeafQuad extends it and fills the buffers in its constructor.
 */
package app.render;

import android.graphics.Bitmap;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class LeafNode {///////////////////////NOV LIST

    public FloatBuffer vertexBuffer;    // buffer holding the vertices
    public FloatBuffer normalBuffer;
    public FloatBuffer texCoordBuffer;
    public ShortBuffer indexBuffer;

    public Bitmap bitmap = null;
    public int textureId = 0;
    public int flagC = 0;
    public int flagD = 0;

    String tag;

    public LeafNode(){
        tag = "LeafNode";
    }


}
