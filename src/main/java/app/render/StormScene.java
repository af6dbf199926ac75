/*
 * Draws the storm scene as a background cluster, a particle sequence with its flag set to false,
 * the additive flash and a translating sparkle, in that order, on one time value. The flash
 * restores the ONE, ONE_MINUS_SRC_ALPHA blend before the sparkle is drawn.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class StormScene {
    private SpriteSequence particles;
    private TranslateAnimator sparkle;
	private LeafCluster background;
    private SpriteLayer spriteLayer;
    private EffectLayer effectLayer;
    private DecorLayer decorLayer;
    private Flash flash;

    public StormScene(LeafSpriteSet spriteSet){
        background = new LeafCluster(spriteSet);
        spriteLayer = new SpriteLayer(spriteSet);
        effectLayer = new EffectLayer(spriteSet);
        decorLayer = new DecorLayer(spriteSet);
        particles = new SpriteSequence(spriteSet);
        sparkle = new TranslateAnimator(spriteSet);
        flash = new Flash(spriteSet);
	}

    public final void draw(GL10 gl, int time){
	    background.draw(gl, time);
        particles.draw(gl, time, false);
        flash.draw(gl, time);
        sparkle.draw(gl, time);
	}
}
