/*
 * Moves three copies of one quad along a straight line while turning and fading them, over frames
 * 0 to 130 given as the third draw argument. Position and angle are computed directly from the
 * frame. Alpha is assigned only in the fade-in and fade-out ranges, so between them it keeps the
 * value left by an earlier call. setPositions, setScaleRange and setAngleRange must run before
 * drawing; otherwise every animated value stays 0.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class RotorAnimator {
    private LeafQuad blade = null;
    private float endAngle;
    private float startAngle;
    private float startScale = 0.0f;
    private float endScale = 0.0f;
    private float startX = 0.0f;
    private float startY = 0.0f;
    private float startZ = 0.0f;
    private float endX = 0.0f;
    private float endY = 0.0f;
    private float endZ = 0.0f;
    private float curX = 0.0f;
    private float curY = 0.0f;
    private float curZ = 0.0f;
    private float curScale = 0.0f;
    private float curAngle = 0.0f;

    public RotorAnimator(LeafQuad model) {
        this.blade = model;
    }

    public final void setPositions() {
        this.startX = 0.0f;
        this.startY = 0.1f;
        this.startZ = 0.0f;
        this.endX = 0.0f;
        this.endY = -0.6f;
        this.endZ = 0.0f;
    }

    public final void draw(GL10 gl, int i, int i2) {
        if (i2 >= 0 && i2 <= 130) {
            gl.glPushMatrix();
            int i3 = i2 + 0;
            if (i2 == 0) {
                this.curX = this.startX;
                this.curY = this.startY;
                this.curZ = this.startZ;
                this.curScale = this.startScale;
                this.curAngle = this.startAngle;
            } else {
                this.curX = this.startX + ((((float) i3) * (this.endX - this.startX)) / 130.0f);
                this.curY = this.startY + ((((float) i3) * (this.endY - this.startY)) / 130.0f);
                this.curZ = this.startZ + ((((float) i3) * (this.endZ - this.startZ)) / 130.0f);
                // With 0 to 360 degrees, the copies make one full turn over 130 frames, about 2.77
                // degrees per frame.
                this.curAngle = this.startAngle + ((((float) i3) * (this.endAngle - this.startAngle)) / 130.0f);
                // fade in quickly at the start, fade out after frame 86
                if (i3 < 32) {
                    // The fade-in runs four times faster than the full span: at frame 31 alpha is
                    // 4 × 31 / 130 ≈ 0.954, and it holds there until frame 86.
                    this.curScale = this.startScale + ((((((float) i3) * 4.0f) * (this.endScale - this.startScale)) / 130.0f));
                } else if (i3 > 86) {
                    // The fade-out runs from endScale at three times the rate: frame 87 gives 1 −
                    // 3/130 ≈ 0.977, and frame 130 gives 1 − 132/130 ≈ −0.015.
                    this.curScale = this.endScale + ((((((float) (i3 - 86)) * 3.0f) * (this.startScale - this.endScale)) / 130.0f));
                }
            }
            this.blade.alpha = this.curScale;
            gl.glTranslatef(this.curX, this.curY, this.curZ);
            gl.glPushMatrix();
            gl.glRotatef(this.curAngle, 0.0f, 0.0f, 1.0f);
            this.blade.draw(gl);
            gl.glPopMatrix();
            gl.glPushMatrix();
            gl.glTranslatef(-0.4f, 0.15f, 0.0f);
            gl.glRotatef(this.curAngle, 0.0f, 0.0f, 1.0f);
            this.blade.draw(gl);
            gl.glPopMatrix();
            // The third copy is rotated without its own push and relies on the outer pop below to
            // undo it.
            gl.glTranslatef(0.3f, 0.1f, 0.0f);
            gl.glRotatef(this.curAngle, 0.0f, 0.0f, 1.0f);
            this.blade.draw(gl);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glPopMatrix();
        }
    }

    public final void setScaleRange() {
        this.startScale = 0.0f;
        this.endScale = 1.0f;
    }

    public final void setAngleRange() {
        this.startAngle = 0.0f;
        this.endAngle = 360.0f;
    }
}
