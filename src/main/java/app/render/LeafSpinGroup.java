/*
 * Builds a LeafSpin on sprite quadAa with a 0–250 degree sweep and a 1.1 pivot distance, then
 * forwards each frame counter to it.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class LeafSpinGroup {

    private LeafQuad quad;
    private LeafSpin spin;

    public LeafSpinGroup(LeafSpriteSet sprites) {/////////////OBJEKT
        quad = sprites.quadAa;
        spin = new LeafSpin(quad);
        spin.reset();
        spin.setSpinRange();
        spin.setSwingFactor();
    }

    public final void draw(GL10 gl, int k) {
        spin.draw(gl, 270, 600, k);

    }
}
