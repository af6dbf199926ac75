/*
 * Draws a background cluster, then a frame-animated mist, then a translating sparkle, all on the
 * same time value. The sprite, effect and decor layers share the sprite set but are not drawn
 * here.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class OverlayScene {
    private LeafCluster background;
    private SpriteLayer spriteLayer;
    private EffectLayer effectLayer;
    private DecorLayer decorLayer;
    private FrameAnimator mist;
    private TranslateAnimator sparkle;

    public OverlayScene(LeafSpriteSet spriteSet){
	    background = new LeafCluster(spriteSet);
        spriteLayer = new SpriteLayer(spriteSet);
        effectLayer = new EffectLayer(spriteSet);
        decorLayer = new DecorLayer(spriteSet);
        sparkle = new TranslateAnimator(spriteSet);
        mist = new FrameAnimator(spriteSet);
	}

    public final void draw(GL10 gl, int time){
	    background.draw(gl, time);
        mist.draw(gl, time);
        sparkle.draw(gl, time);
	}
}
