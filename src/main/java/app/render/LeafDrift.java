/*
 * Moves one quad over frames 0 to 72. x and y advance linearly from start to end, z moves forward
 * on a curve, the quad grows, and its alpha fades in and then out. Callers set the path with
 * setStart/setEnd and the alpha range with reset(), then call draw() once per frame, starting at
 * frame 0, which reloads the position from the start values.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class LeafDrift {//////////////////////////GIBANJE LISTA PO PROSTORU

    private float currentX;
    private float currentY;
    private float currentZ;
    private float endScale;
    private float endX;
    private float endY;
    private float endZ;
    private LeafQuad quad;
    private float scaleCurrent;
    private float scaleEnd;
    private float scaleStart;
    private float startX;
    private float startY;
    private float startZ;
    private float startScale;
    private float alpha;

    private int frameCount;
    public LeafDrift(LeafQuad l1) {////////////////////////////MORA POSREDOVATI OBJEKT
        startX = 0F;
        startY = 0F;
        startZ = 0F;
        endX = 0F;
        endY = 0F;
        endZ = 0F;

        currentX = 0F;
        currentY = 0F;
        currentZ = 0F;

        startScale = 0.0F;
        endScale = 0.0F;
        alpha = 0.0F;

        scaleStart = 0.5F;
        scaleEnd = 0.8F;
        scaleCurrent = 0.5F;

        frameCount = 100000;
        quad = l1;
    }

    /**
     * These act as the alpha at the start of the fade-out and its target. After frame 36, each
     * frame adds (0 - 1)/36, so alpha falls from 1 to 0 by frame 72.
     */
    public final void reset() {
        startScale = 1.0F;
        endScale = 0.0F;
    }

    public final void setStart(float x, float y) {
        startX = x;
        startY = y;
        startZ = -5.0F;
    }

    public final void draw(GL10 gl, int totalFrames, int frame, boolean mirror) {

        if (frame >= 0 && frame <= 72) {
            gl.glPushMatrix();
            // z step slows down over the 72 frames; the steps add up to roughly endZ - startZ
            float zStep = -(frame * frame) * (endZ - startZ) * 3.0F / 373248.0F
                    + (endZ - startZ) * 2.0F / 72.0F;

            // Frame 0 must be drawn first because it reloads the start. The same call still adds
            // one step, so the 73 calls for frames 0–72 move x and y by 73/72 of the distance.
            if (frame == 0) {
                currentX = startX;
                currentY = startY;
                currentZ = startZ;
                alpha = startScale;
                scaleCurrent = scaleStart;
            }

            if (frame <= 14) {
                alpha = (float) frame / 14F;
            }
            if (frame > 36) {
                alpha += (endScale - startScale) / 36f;
            }
            scaleCurrent += (scaleEnd - scaleStart) / (float) 72F;
            // Scaling before the translate also scales the position. The leaf's distance from the
            // origin therefore follows scaleCurrent, which rises from 0.5 to about 0.80.
            gl.glScalef(scaleCurrent, scaleCurrent, scaleCurrent);
            quad.alpha = alpha;
            currentX += (endX - startX) / (float) 72F;
            currentY += (endY - startY) / (float) 72F;
            // With startZ -5 and endZ 0, the z step is about 0.139 at frame 0, falls to zero near
            // frame 59, and is about -0.069 at frame 72.
            currentZ += zStep;
            gl.glTranslatef(currentX, currentY, currentZ);
            // A 180 degree turn about Y shows the quad mirrored left to right.
            if (mirror) {
                gl.glRotatef(180F, 0F, 1F, 0F);
            }
            quad.draw(gl);
            gl.glPopMatrix();
        }
    }

    public final void setDuration() {
        frameCount = 30;
    }

    public final void setEnd(float x, float y) {
        endX = x;
        endY = y;
        endZ = 0.0F;
    }
}
