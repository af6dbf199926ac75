/*
 * Brings a ring quad and a core quad forward from depth while turning and fading them, then keeps
 * the core spinning. From time 220, the first 40 calls move position, ring angle and alpha by
 * equal steps; later calls pin depth, angle and alpha to their end values. The core gets its own
 * nested push, so its spin does not turn the ring, and the final pop undoes the ring's rotation.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class SpinAnimator {
    private LeafQuad ringModel = null;
    private LeafQuad coreModel = null;
    private float startX = 0.0f;
    private float startY = 0.0f;
    private float startZ = 0.0f;
    private float endX = 0.0f;
    private float endY = 0.0f;
    private float endZ = 0.0f;
    private float curX = 0.0f;
    private float curY = 0.0f;
    private float curZ = 0.0f;
    private float startRot = 0.0f;
    private float endRot = 0.0f;
    private float curRot = 0.0f;
    private float spin = 0.0f;
    private float startScale = 0.0f;
    private float endScale = 0.0f;
    private float curScale = 0.0f;

    public SpinAnimator(LeafQuad outer, LeafQuad inner) {
        this.ringModel = outer;
        this.coreModel = inner;
    }

    public final void setStartPosition() {
        this.startX = 0.0f;
        this.startY = 0.0f;
        this.startZ = -3.0f;
    }

    public final void draw(GL10 gl, int start, int time, int steps, boolean up) {
        if (time >= 220) {
            gl.glPushMatrix();
            int val = time - 220;
            if (val == 0) {
                this.curZ = this.startZ;
                this.curY = this.startY;
                this.curX = this.startX;
                this.curRot = this.startRot;
                this.curScale = this.startScale;
            } else if (val <= 40) {
                // Forty increments reach the end: z moves from −3 by 2.9/40 = 0.0725 per call and
                // arrives at −0.1 at val 40.
                this.curX += (this.endX - this.startX) / 40.0f;
                this.curY += (this.endY - this.startY) / 40.0f;
                this.curZ += (this.endZ - this.startZ) / 40.0f;
                this.curScale += (this.endScale - this.startScale) / 40.0f;
                this.curRot += (this.endRot - this.startRot) / 40.0f;
            } else {
                // X and Y are not pinned and keep their accumulated values; with the configured
                // ranges both start and end at 0.
                this.curZ = this.endZ;
                this.curRot = this.endRot;
                this.curScale = this.endScale;
            }
            gl.glTranslatef(this.curX, this.curY, this.curZ);
            gl.glPushMatrix();
            this.ringModel.alpha = this.curScale;
            this.coreModel.alpha = this.curScale;
            if (up) {
                gl.glRotatef(-this.spin, 0.0f, 0.0f, 1.0f);
            }
            this.coreModel.draw(gl);
            gl.glPopMatrix();
            gl.glRotatef(this.curRot, 0.0f, 0.0f, 1.0f);
            this.ringModel.draw(gl);
            // spin advances one degree on each drawn call whether or not up is set, and returns to
            // 0 after passing 360.
            this.spin++;
            if (this.spin > 360.0f) {
                this.spin = 0.0f;
            }
            gl.glPopMatrix();
        }
    }

    public final void setEndPosition() {
        this.endX = 0.0f;
        this.endY = 0.0f;
        this.endZ = -0.1f;
    }

    public final void setRotationRange() {
        this.startRot = 0.0f;
        this.endRot = 45.0f;
    }

    public final void setScaleRange() {
        this.startScale = 0.0f;
        this.endScale = 1.0f;
    }
}
