/*
 * Fades a large quad (partG) in from frame 270 while growing it from 0.3 to full size. From frame
 * 350 on, its alpha pulses between 0.7 and 0.9.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class LeafFall {
    boolean fading;
    boolean falling;
    private float alpha;
    private float alphaEnd;
    private float alphaMin;
    private float alphaStart;
    private float scale;
    private float scaleEnd;
    private float scaleStart;
    private float offsetX;
    private float offsetY;
    private float offsetZ;
    private LeafQuad quad;

    public LeafFall(LeafSpriteSet sprites) {///////////////////OBJEKT
        fading = true;
        falling = false;
        quad = sprites.partG;
        offsetX = 0F;
        offsetY = -0.2F;
        offsetZ = 0;
        scaleStart = 0.3F;
        scaleEnd = 1f;
        alphaStart = 0F;
        alphaEnd = 0.9F;
        alphaMin = 0.7F;
    }

    public final void draw(GL10 gl, int k) {
        if (k >= 270) {
            gl.glPushMatrix();
            // Frames 271–349 each add 0.7/80 to scale and 0.9/80 to alpha, which leaves about
            // 0.991 and 0.889 at frame 349.
            if (k == 270) {
                scale = scaleStart;
                alpha = alphaStart;
                fading = true;
            } else if (k < 350) {
                scale += (scaleEnd - scaleStart) / 80F;
                alpha += (alphaEnd - alphaStart) / 80F;
            } else {
                falling = true;
            }
            // The pulse lowers alpha by 0.8/240 per frame until it reaches 0.7, then raises it by
            // 0.2/80 until it reaches 0.9. That is about 60 frames down and 80 frames up.
            if (falling) {
                if (fading) {
                    alpha -= 4F * (alphaEnd - alphaMin) / 240F;
                    if (alpha <= alphaMin) {
                        fading = false;
                    }
                } else {
                    alpha += (alphaEnd - alphaMin) / 80F;
                    if (alpha >= alphaEnd) {
                        fading = true;
                    }
                }
            }
            quad.alpha = alpha;
            // Translating before scaling keeps the 0.2 downward offset unscaled.
            gl.glTranslatef(offsetX, offsetY, offsetZ);
            gl.glScalef(scale, scale, scale);
            quad.draw(gl);
            gl.glPopMatrix();
        }
    }
}
