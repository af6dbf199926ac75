/*
 * Builds a drizzle frame by drawing a background cluster, a particle sequence with its flag set to
 * true, and a translating sparkle, all on the same time value. The call order is the draw order.
 * The draw method uses only these three of the constructed layers.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class DrizzleScene {
    private LeafCluster background;
    private SpriteLayer spriteLayer;
    private EffectLayer effectLayer;
    private DecorLayer decorLayer;
    private SpriteSequence particles;
    private TranslateAnimator sparkle;

    public DrizzleScene(LeafSpriteSet spriteSet){
	    background = new LeafCluster(spriteSet);
        spriteLayer = new SpriteLayer(spriteSet);
        effectLayer = new EffectLayer(spriteSet);
        decorLayer = new DecorLayer(spriteSet);
        particles = new SpriteSequence(spriteSet);
        sparkle = new TranslateAnimator(spriteSet);
	}

    public final void draw(GL10 gl, int time){
	    background.draw(gl, time);
        particles.draw(gl, time, true);
        sparkle.draw(gl, time);
	}
}
