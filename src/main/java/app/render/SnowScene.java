/*
 * Draws the snow scene as a background cluster, a spin controller with its flag set to false, and
 * then the fading cloud, which appears from time 270.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class SnowScene {
    private Cloud cloud;
    private SpinController rain;
    private LeafCluster background;

	public SnowScene(LeafSpriteSet spriteSet){
        background = new LeafCluster(spriteSet);
        rain = new SpinController(spriteSet);
        cloud = new Cloud(spriteSet);
	}

    public final void draw(GL10 gl, int time){
	    background.draw(gl, time);
        rain.draw(gl, time, false);
        cloud.draw(gl, time);
	}
}
