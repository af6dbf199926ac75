/*
 * Draws the night scene as a background cluster, a spin controller with its flag set to true, and
 * a spin group, in that order on one time value. The other layers are only constructed here.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class NightScene {
    private SpinController rain;
    private LeafSpinGroup stars;
    private LeafCluster background;
    private SpriteLayer spriteLayer;
    private EffectLayer effectLayer;
    private DecorLayer decorLayer;

    public NightScene(LeafSpriteSet spriteSet){
        background = new LeafCluster(spriteSet);
        rain = new SpinController(spriteSet);
        stars = new LeafSpinGroup(spriteSet);
        spriteLayer = new SpriteLayer(spriteSet);
        effectLayer = new EffectLayer(spriteSet);
        decorLayer = new DecorLayer(spriteSet);
	}

    public final void draw(GL10 gl, int time){
	    background.draw(gl, time);
        rain.draw(gl, time, true);
        stars.draw(gl, time);
	}
}
