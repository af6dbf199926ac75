/*
 * Draws the background cluster on the scene clock, then two branch sprites from one shared set,
 * the second at 80% scale. The draw method uses only the background and the branches.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class CloudScene {
    private LeafCluster background;
    private SpriteLayer spriteLayer;
    private EffectLayer effectLayer;
    private DecorLayer decorLayer;
    private TwigPair sprites;

    public CloudScene(LeafSpriteSet spriteSet){
	    background = new LeafCluster(spriteSet);
        spriteLayer = new SpriteLayer(spriteSet);
        effectLayer = new EffectLayer(spriteSet);
        decorLayer = new DecorLayer(spriteSet);
        this.sprites = new TwigPair(spriteSet);
    }

    public final void draw(GL10 gl, int time){
	    background.draw(gl, time);

        TwigPair sprites = this.sprites;
        gl.glPushMatrix();
        // Both branches get the same 220 and 50 arguments. The push/pop pair keeps the 0.8 scale
        // from reaching later drawing.
        sprites.branchA.draw(gl, 220, 50, time);  // 树枝
        gl.glScalef(0.8f, 0.8f, 0.8f);
        sprites.branchB.draw(gl, 220, 50, time);
        gl.glPopMatrix();
	}
}
