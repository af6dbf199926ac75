/*
 * Slides quad R from (0, 0.5, −5) to (0, 0.5, 0) over the 40 calls after time 220, then holds it
 * there.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class TranslateAnimator {
    private float startX = 0, startY = 0.5f, startZ = -5;
    private float endX = 0, endY = 0.5f, endZ = 0;
    private float curX = 0, curY = 0, curZ = 0;

    private boolean finished = false;
    private LeafQuad model = null;

    public TranslateAnimator(LeafSpriteSet spriteSet) {
        model = spriteSet.quadR;
    }

    public final void draw(GL10 gl, int i) {
        int duration = 40;
        if (i >= 220) {
            gl.glPushMatrix();
            if (i - 220 == 0) {
                curX = startX;
                curY = startY;
                curZ = startZ;
            } else if (i - 220 < duration) {
                // Each step is 5/40 = 0.125 in z; after 39 steps z is −0.125, and at offset 40 the
                // else branch snaps it to 0. The accumulation assumes one call per consecutive
                // time value.
                curX += (this.endX - this.startX) / duration;
                curY += (this.endY - this.startY) / duration;
                curZ += (this.endZ - this.startZ) / duration;
            } else {
                curX = this.endX;
                curY = this.endY;
                curZ = this.endZ;
            }
            gl.glTranslatef(curX, curY, curZ);
            this.model.draw(gl);
            gl.glPopMatrix();
        }
    }
}
