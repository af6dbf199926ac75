/*
 * Draws the fog scene as a background cluster, a particle sequence with its flag set to true, a
 * frame-animated mist and a translating sparkle, in that order, all on one time value. draw uses
 * only these four of the layers built in the constructor.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class FogScene {
    private LeafCluster background;
    private SpriteLayer spriteLayer;
    private EffectLayer effectLayer;
    private DecorLayer decorLayer;
    private FrameAnimator mist;
    private SpriteSequence particles;
    private TranslateAnimator sparkle;

    public FogScene(LeafSpriteSet spriteSet){
        background = new LeafCluster(spriteSet);
        spriteLayer = new SpriteLayer(spriteSet);
        effectLayer = new EffectLayer(spriteSet);
        decorLayer = new DecorLayer(spriteSet);
        sparkle = new TranslateAnimator(spriteSet);
        mist = new FrameAnimator(spriteSet);
        particles = new SpriteSequence(spriteSet);
	}

    public final void draw(GL10 gl, int time){
	    background.draw(gl, time);
        particles.draw(gl, time, true);
        mist.draw(gl, time);
        sparkle.draw(gl, time);
	}
}
