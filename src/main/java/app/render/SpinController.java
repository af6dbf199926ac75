/*
 * Wires quad Ab as the ring and quad Z as the core of a spin animator and sets its depth move, 0
 * to 45 degree turn and 0 to 1 fade. Each draw is forwarded with the time as phase, and up decides
 * whether the core spins.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class SpinController {
    private SpinAnimator spinner = null;
    private LeafQuad outerModel = null;
    private LeafQuad innerModel = null;

    public SpinController(LeafSpriteSet spriteSet) {
        outerModel = spriteSet.quadAb;
        innerModel = spriteSet.quadZ;
        spinner = new SpinAnimator(outerModel, innerModel);
        spinner.setStartPosition();
        spinner.setEndPosition();
        spinner.setRotationRange();
        spinner.setScaleRange();
    }

    public final void draw(GL10 gl, int phase, boolean up) {
        this.spinner.draw(gl, 220, phase, 40, up);
    }
}
