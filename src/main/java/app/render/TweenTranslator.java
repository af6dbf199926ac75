/*
 * Draws one quad moved along a straight segment in the x-y plane, with alpha interpolated
 * alongside, for frames from start to end inclusive. Position and alpha are computed from the
 * frame on each call, not accumulated, so frames can be skipped or repeated and the path can be
 * reset between calls.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class TweenTranslator {
    private float startX = 0.0f;
    private float startY = 0.0f;
    private float startZ = 0.0f;
    private float endX = 0.0f;
    private float endY = 0.0f;
    private float endZ = 0.0f;
    private float curX = 0.0f;
    private float curY = 0.0f;
    private float curZ = 0.0f;
    private float startValue = 0.0f;
    private float endValue = 0.0f;
    private float curValue = 0.0f;
    private LeafQuad model = null;

    public TweenTranslator(LeafQuad model) {
        this.model = model;
    }

    public final void setValueRange(float startValue, float endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public final void setPath(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.startZ = 0.0f;
        this.endX = endX;
        this.endY = endY;
        this.endZ = 0.0f;
    }

    public final void animate(GL10 gl, int start, int end, int i) {
        if (i >= start && i <= end) {
            gl.glPushMatrix();
            int dur = end - start;
            int count = i - start;
            // When start equals end, only this branch can be reached, so the division below never
            // gets a zero duration.
            if (i == start) {
                curX = startX;
                curY = startY;
                curZ = startZ;
                curValue = this.startValue;
            } else {
                curX = this.startX + (count * (this.endX - this.startX) / dur);
                curY = this.startY + (count * (this.endY - this.startY) / dur);
                curZ = this.startZ + (count * (this.endZ - this.startZ) / dur);
                // Example: the lower FrameAnimator pass, alpha 0.5 to 0 over frames 128 to 160, at
                // frame 136 gives 8 × (−0.5) / 32 + 0.5 = 0.375.
                curValue = (((count * (this.endValue - this.startValue)) / (float) dur) + this.startValue);
            }
            this.model.alpha = curValue;
            gl.glTranslatef(curX, curY, curZ);
            this.model.draw(gl);
            gl.glPopMatrix();
        }
    }
}
