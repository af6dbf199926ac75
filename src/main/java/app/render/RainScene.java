/*
 * Draws the rain scene as a background cluster, a spin controller with its flag set to false, and
 * a falling-leaf effect, all timed by one frame counter. draw uses only these three of the
 * constructed layers.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class RainScene {
    private LeafCluster background;
    private LeafFall lightningBolt;
    private SpinController rain;
    private SpriteLayer spriteLayer;
    private EffectLayer effectLayer;
    private DecorLayer decorLayer;

    public RainScene(LeafSpriteSet spriteSet){
        background = new LeafCluster(spriteSet);
        rain = new SpinController(spriteSet);
        spriteLayer = new SpriteLayer(spriteSet);
        effectLayer = new EffectLayer(spriteSet);
        decorLayer = new DecorLayer(spriteSet);
        lightningBolt = new LeafFall(spriteSet);
    }

    public final void draw(GL10 gl, int time){
	    background.draw(gl, time);
        rain.draw(gl, time, false);
        lightningBolt.draw(gl, time);
	}
}
