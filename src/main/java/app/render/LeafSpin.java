/*
 * Draws one quad from frame 270 to 600 while it orbits a point and turns. It grows and fades in
 * over the first 60 frames, and shrinks and fades out over the last 60.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class LeafSpin {
    private float angle;
    private float offsetX;
    private float offsetY;
    private float offsetZ;
    private float scale;
    private float scaleStep;
    LeafQuad quad;
    private float spinEnd;
    private float spinStart;
    private float pivotX;
    private float alpha;
    private float alphaStep;

    public LeafSpin(LeafQuad quad1) {

        offsetX = 0F;
        offsetY = 0F;
        offsetZ = 0F;
        pivotX = 0F;
        spinStart = 0F;
        spinEnd = 0F;

        angle = 0F;
        scale = 0F;
        scaleStep = 1f;
        alpha = 0F;
        alphaStep = 1f;

        quad = quad1;
    }

    public final void reset() {
        offsetX = 0F;
        offsetY = 0F;
        offsetZ = 0F;
    }

    public final void draw(GL10 gl, int startFrame, int endFrame, int k) {
        if (k >= 270 && k <= 600) {
            gl.glPushMatrix();
            if (k == 270) {
                angle = spinStart;
            } else {
                // With setSpinRange, the angle gains 250/330 ≈ 0.76 degrees per frame and reaches
                // 250 at frame 600.
                angle += (spinEnd - spinStart) / 330F;
                // Frames 271–330 raise scale and alpha to 1, frames 331–540 hold them, and frames
                // 541–600 bring them back to 0.
                if (k <= 330) {
                    scale += scaleStep / 60F;
                    alpha += alphaStep / 60F;
                } else if (k > 540) {
                    scale -= scaleStep / 60F;
                    alpha -= alphaStep / 60F;
                }
            }
            quad.alpha = alpha;
            // The quad sits pivotX away from the offset and is swung by -angle. Its own turn is
            // -angle + 0.2·angle, so at angle 250 it has orbited -250 degrees and turned -200
            // degrees.
            gl.glTranslatef(offsetX, offsetY, offsetZ);
            gl.glRotatef(-angle, 0.0F, 0.0F, 1.0F);
            gl.glTranslatef(-pivotX, 0.0F, 0.0F);
            gl.glRotatef(0.2F * angle, 0.0F, 0.0F, 1.0F);
            gl.glScalef(scale, scale, scale);
            quad.draw(gl);
            gl.glPopMatrix();
        }
    }

    public final void setSwingFactor() {
        pivotX = 1.1F;
    }

    public final void setSpinRange() {
        spinStart = 0.0F;
        spinEnd = 250F;
    }
}
