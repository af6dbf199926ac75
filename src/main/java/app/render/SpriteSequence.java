/*
 * Animates quad S through three chained path animators once the outer phase reaches 260, after a
 * shift by (0, −0.5, −0.3). When play is true, an internal counter cycles from 0 to 149 and hands
 * each 50-frame third to one animator, whose path starts where the previous one ends. When play is
 * false, the outer phase drives the middle animator and the counter stays put, so later playback
 * resumes from the same frame.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class SpriteSequence {
    private PathAnimator lowSprite;
    private PathAnimator midSprite;
    private PathAnimator highSprite;
    private LeafQuad lowModel;
    private LeafQuad midModel;
    private LeafQuad highModel;
    private int frame = 0;

    public SpriteSequence(LeafSpriteSet spriteSet) {
        lowModel = spriteSet.quadS;
        midModel = spriteSet.quadS;
        highModel = spriteSet.quadS;
        lowSprite = new PathAnimator(lowModel);
        midSprite = new PathAnimator(midModel);
        highSprite = new PathAnimator(highModel);
        lowSprite.setScale(0, 1.0f);
        lowSprite.setPath(0.04f, 0.25f, 0.12f, 0.1f);
        midSprite.setScale(1.0f, 1.0f);
        midSprite.setPath(0.12f, 0.1f, 0.25f, -0.2f);
        highSprite.setScale(1.0f, 0.0f);
        highSprite.setPath(0.25f, -0.2f, 0.35f, -0.4f);
    }

    public final void draw(GL10 gl, int phase, boolean play) {
        if (phase >= 260) {
            gl.glPushMatrix();
            gl.glTranslatef(0.0f, -0.5f, -0.3f);
            if (play) {
                if (frame < 50) {
                    lowSprite.draw(gl, 0, 50, frame);
                } else if (frame >= 50 && frame < 100) {
                    midSprite.draw(gl, 50, 50, frame);
                } else {
                    highSprite.draw(gl, 100, 50, frame);
                }
                frame++;
                if (frame >= 150) {
                    frame = 0;
                }
            } else {
                midSprite.draw(gl, 260, 50, phase);
            }
            gl.glPopMatrix();
        }
    }
}
