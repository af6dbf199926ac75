/*
 * Draws the sunny scene as a background cluster, a spin controller, a spin group and a two-part
 * bounce timed by duration. The active flag starts true and is passed to the spin controller. Once
 * time passes 500, it turns false and stays false for this instance.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class SunScene {
    private LeafCluster background;
    private SpinController rain;
    private LeafSpinGroup stars;
    private SpriteLayer spriteLayer;
    private EffectLayer effectLayer;
    private DecorLayer decorLayer;
    private DualBounce progress;

    public SunScene(LeafSpriteSet spriteSet){
        background = new LeafCluster(spriteSet);
        rain = new SpinController(spriteSet);
        stars = new LeafSpinGroup(spriteSet);
        spriteLayer = new SpriteLayer(spriteSet);
        effectLayer = new EffectLayer(spriteSet);
        decorLayer = new DecorLayer(spriteSet);
        this.progress = new DualBounce(spriteSet);
    }

    private boolean active = true;
    private int duration = 500;
    public final void draw(GL10 gl, int time){
        background.draw(gl, time);
        rain.draw(gl, time, active);
        stars.draw(gl, time);
        // duration * 600 / 600 is integer arithmetic and gives 500 for the default duration, the
        // same limit checked just below.
        progress.draw(gl, duration * 600 / 600, time);
        if (time > duration * 600 / 600) {
            active = false;
        }
	}
}
