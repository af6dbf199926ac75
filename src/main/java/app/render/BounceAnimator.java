/*
 * Moves one quad along a straight line over a time window while fading its alpha in, then swings
 * it sideways with no end. Position and alpha advance by fixed increments instead of being
 * computed from the time, so draw must be called once per tick with consecutive times that begin
 * at start. configure and resetValue must run first. The push and pop keep the translation out of
 * the caller's matrix.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class BounceAnimator {
    LeafQuad model = null;
    private float startX = 0.0f;
    private float startY = 0.0f;
    private float startZ = 0.0f;
    private float endX = 0.0f;
    private float endY = 0.0f;
    private float endZ = 0.0f;
    private float bounceLimit = 0.0f;
    private float bounceOffset = 0.0f;
    private float phase = 0.0f;
    private float curX = 0.0f;
    private float curY = 0.0f;
    private float curZ = 0.0f;
    private float startValue = 0.0f;
    private float endValue = 0.0f;
    private float curValue = 0.0f;
    /**
     * Set once the time passes the window, and no method here clears it, so a later call at start
     * resets the position but the swing carries on at once.
     */
    private boolean reverse = false;
    private boolean rising = false;

    public BounceAnimator(LeafQuad model) {
        this.model = model;
    }

    /**
     * Gives a fade from alpha 0 to 1; without this call both ends stay 0 and alpha never leaves 0.
     */
    public final void resetValue() {
        this.startValue = 0.0f;
        this.endValue = 1.0f;
    }

    public final void configure(float startX, float startY, float startZ, float endX, float endY, float bounceLimit, float bounceOffset) {
        this.startX = startX;
        this.startY = startY;
        this.startZ = startZ;
        this.bounceLimit = bounceLimit;
        this.bounceOffset = bounceOffset;
        this.phase = 0.0f;
        this.endX = endX;
        this.endY = endY;
        this.endZ = 0.0f;
    }

    public final void draw(GL10 gl, int start, int duration, int time) {
        if (time >= start) {
            gl.glPushMatrix();
            if (time == start) {
                this.curX = this.startX;
                this.curY = this.startY;
                this.curZ = this.startZ;
                this.curValue = this.startValue;
            } else if (time > start && time < start + duration) {
                // Each call adds one duration-th of the span, and the last call inside the window
                // is start + duration − 1, so with duration 70 the move stops 69/70 of the way and
                // the swing starts from there.
                this.curX += (this.endX - this.startX) / ((float) duration);
                this.curY += (this.endY - this.startY) / ((float) duration);
                this.curZ += (this.endZ - this.startZ) / ((float) duration);
                this.curValue += (this.endValue - this.startValue) / ((float) duration);
            } else {
                this.reverse = true;
            }
            // after arriving, swing horizontally between endX and bounceLimit
            if (reverse) {
                // Each step is the distance to bounceLimit over twice the duration: for the upper
                // DualBounce path (endX −0.1, limit −0.5, duration 70) that is 0.4/140 per call,
                // about 140 calls per leg. rising starts false, and that first step flips it.
                if (rising) {
                    this.curX += (this.bounceLimit - this.endX) / ((float) (duration * 2));
                    if (Math.abs(this.curX - this.endX) >= Math.abs(this.bounceLimit - this.endX)) {
                        this.rising = false;
                    }
                } else {
                    this.curX -= (this.bounceLimit - this.endX) / ((float) (duration * 2));
                    if (Math.abs(this.curX - this.bounceLimit) >= Math.abs(this.bounceLimit - this.endX)) {
                        this.rising = true;
                    }
                }
            }
            this.model.alpha = this.curValue;
            gl.glTranslatef(this.curX, this.curY, this.curZ);
            this.model.draw(gl);
            gl.glPopMatrix();
        }
    }
}
