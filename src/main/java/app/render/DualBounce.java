/*
 * Drives two bounce animators over a shared 70-tick window that starts at the first int argument,
 * with the second int as the current time. The lower one, which rises from y −1.4 to −0.8, is
 * drawn after a 0.8 scale, so its path and size shrink by that factor while the upper one is
 * unaffected.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class DualBounce {
    private LeafQuad model;
    private LeafQuad model2;

    private BounceAnimator upperBounce;
    private BounceAnimator lowerBounce;

    public DualBounce(LeafSpriteSet spriteSet) {
        model = spriteSet.quadR;
        this.model2 = spriteSet.quadW;
        upperBounce = new BounceAnimator(model);
        lowerBounce = new BounceAnimator(model2);
        upperBounce.resetValue();
        upperBounce.configure(-0.1f, -1.0f, 0.0f, -0.1f, -0.5f, -0.5f, -0.5f);
        lowerBounce.resetValue();
        lowerBounce.configure(0.3f, -1.4f, 0.0f, 0.3f, -0.8f, 0.8f, -0.8f);
    }

    public final void draw(GL10 gl, int i, int i2) {
        gl.glPushMatrix();
        upperBounce.draw(gl, i, 70, i2);
        gl.glScalef(0.8f, 0.8f, 0.8f);
        lowerBounce.draw(gl, i, 70, i2);
        gl.glPopMatrix();
    }
}
