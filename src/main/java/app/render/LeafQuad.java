package app.render;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured rectangle centred on the origin in the z = 0 plane. It is drawn as two triangles
 * straight from the arrays, with premultiplied-alpha blending.
 */
public final class LeafQuad extends LeafNode {////////////////////////////QUADRILATERAL PREDMET
    /**
     * Shared by every quad and multiplied into each quad's own alpha, so setting it fades all
     * quads at once.
     */
    public static float globalAlpha = 1.0F;

    public float depth = 0.0F;
    /**
     * Column-major 4x4 matrix, as glMultMatrixf expects. It is identity by default, so the quad
     * draws wherever the current matrix puts it.
     */
    public float[] transform = new float[]{
        1F, 0F, 0F, 0F,
        0F, 1F, 0F, 0F,
        0F, 0F, 1F, 0F,
        0F, 0F, 0F, 1F
    };
    public float alpha = 1.0F;
    public boolean blendEnabled = true;
    public boolean visible = true;

    public LeafQuad(float width_half, float height_half, float[] uv_rect) {
        // Two counter-clockwise triangles, V1-V2-V3 and V4-V5-V6, cover the rectangle. A negative
        // half-size mirrors the quad and reverses the winding.
        float[] vertices = {        /* V1 (x,y,z) */
                -width_half, height_half, 0f,
                /* V2 (x,y,z) */
                -width_half, -height_half, 0f,
                /* V3 (x,y,z) */
                width_half, -height_half, 0f,
                /* V4 (x,y,z) */
                -width_half, height_half, 0f,
                /* V5 (x,y,z) */
                width_half, -height_half, 0f,
                /* V6 (x,y,z) */
                width_half, height_half, 0f
        };
        // Each pair must stay in the same order as the vertex list above, or the texture lands on
        // the wrong corners.
        float[] v_textures = { 			//Mapping coordinates for the vertices

                /* V1 (x,y) TOP LEFT*/
                uv_rect[0], 1.0f - uv_rect[3],
                /* V2 (x,y) BOTTOM LEFT*/
                uv_rect[0], 1.0f - uv_rect[1],
                /* V3 (x,y) BOTTOM RIGHT*/
                uv_rect[2], 1.0f - uv_rect[1],
                /* V4 (x,y) TOP LEFT*/
                uv_rect[0], 1.0f - uv_rect[3],
                /* V5 (x,y) BOTTOM RIGHT*/
                uv_rect[2], 1.0f - uv_rect[1],
                /* V6 (x,y) TOP RIGHT*/
                uv_rect[2], 1.0f - uv_rect[3]
        };


        //all vertex normals point to the viewer
        float[] normals = {
                0f, 0f, 1f,
                0f, 0f, 1f,
                0f, 0f, 1f,
                0f, 0f, 1f,
                0f, 0f, 1f,
                0f, 0f, 1f
        };
        short[] vertex_index = new short[] {	//Order of drawing vertices
                0, 1, 2, 3, 4, 5, 6 };

        // The GL10 pointer calls read direct buffers in native byte order; plain Java arrays
        // cannot be passed to them.
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4); //a float is 4 bytes, therefore we multiply the number if vertices with 4.
        byteBuf.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuf.asFloatBuffer();
        // put leaves the position at the end, so it is reset to 0 for GL to read from the first
        // value. The cast to Buffer keeps the call working on older Android runtimes when the code
        // is built with a newer JDK.
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);

        byteBuf = ByteBuffer.allocateDirect(normals.length * 4); //a float is 4 bytes, therefore we multiply the number if vertices with 4.
        byteBuf.order(ByteOrder.nativeOrder());
        normalBuffer = byteBuf.asFloatBuffer();
        normalBuffer.put(normals);
        ((Buffer) normalBuffer).position(0);

        byteBuf = ByteBuffer.allocateDirect(v_textures.length * 4);  //texture coordinates
        byteBuf.order(ByteOrder.nativeOrder());
        texCoordBuffer = byteBuf.asFloatBuffer();
        texCoordBuffer.put(v_textures);
        ((Buffer) texCoordBuffer).position(0);

        byteBuf = ByteBuffer.allocateDirect(vertex_index.length * 2); //a short is 2 bytes, therefore we multiply the number of indices with 2.
        byteBuf.order(ByteOrder.nativeOrder());
        indexBuffer  = byteBuf.asShortBuffer();
        indexBuffer.put(vertex_index);
        ((Buffer) indexBuffer).position(0);
    }

    /**
     * Binds whatever Texture.boundTexture holds at this moment and copies it into textureId on
     * every call.
     */
    public final void draw(GL10 gl) {
        int textureId1 = Texture.boundTexture;
        textureId = textureId1;

        gl.glEnable(GL10.GL_TEXTURE_2D); //Enable Texture Mapping

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);

        // The push and pop keep transform from affecting anything drawn afterwards.
        gl.glPushMatrix();
        gl.glMultMatrixf(transform, 0);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);

        // Lighting is switched off so the normals do not shade the sprite. It is switched back on
        // after drawing, whatever its earlier state was.
        gl.glDisable(GL10.GL_LIGHTING);

        gl.glEnable(GL10.GL_BLEND);
        // GL_ONE as the source factor means texels are taken as premultiplied. With MODULATE, all
        // four channels are scaled by the same factor, so the sprite fades evenly. For example,
        // alpha 0.5 with globalAlpha 0.8 scales both colour and coverage by 0.4.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(alpha * globalAlpha, alpha * globalAlpha, alpha * globalAlpha, alpha * globalAlpha);

        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);


        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6); //use the info provided above to draw the quad

        // GL_TEXTURE_2D stays enabled after this call.
        gl.glDisable(GL10.GL_BLEND);
        gl.glEnable(GL10.GL_LIGHTING);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);


        gl.glPopMatrix();
    }
}
