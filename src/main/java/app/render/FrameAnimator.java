/*
 * Plays a looping 196-frame sequence once the outer time reaches 260. Two translators move the
 * same quad through five chained 32-frame segments, while a rotor animates a second quad over
 * frames 0 to 130. The frame counter is internal and advances once per draw call, so playback
 * speed follows the call rate, not the time argument. Each segment starts where the previous one
 * ended, so the paths stay continuous across segment boundaries.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class FrameAnimator {
    private TweenTranslator upperTween;
    private TweenTranslator lowerTween;

    private RotorAnimator rotor;

    private LeafQuad spriteModel;
    private LeafQuad stageModel;
    private int frame = 0;

    public FrameAnimator(LeafSpriteSet spriteSet) {
        spriteModel = spriteSet.quadX;
        stageModel = spriteSet.quadQ;
        upperTween = new TweenTranslator(spriteModel);
        // Both translators wrap the same quad, and each sets its alpha just before it draws, so
        // within one frame the upper pass draws at 1.0 and the lower pass at 0.5.
        lowerTween = new TweenTranslator(spriteModel);
        rotor = new RotorAnimator(stageModel);
        rotor.setScaleRange();
        rotor.setPositions();
        rotor.setAngleRange();
    }

    public final void draw(GL10 gl, int time) {
        if (time >= 260) {
            gl.glPushMatrix();
            gl.glTranslatef(0.0f, -0.4f, -0.15f);
            if (frame < 32) {
                upperTween.setValueRange(1.0f, 1.0f);
                upperTween.setPath(-0.1f, 0.0f, -0.7f, -0.1f);
                upperTween.animate(gl, 0, 32, frame);
                lowerTween.setValueRange(0.5f, 0.5f);
                lowerTween.setPath(0.2f, 0.05f, 0.05f, -0.15f);
                lowerTween.animate(gl, 0, 32, frame);
            } else if (frame >= 32 && frame < 64) {
                upperTween.setValueRange(1.0f, 1.0f);
                upperTween.setPath(-0.7f, -0.1f, -0.2f, -0.2f);
                upperTween.animate(gl, 32, 64, frame);
                lowerTween.setValueRange(0.5f, 0.5f);
                lowerTween.setPath(0.05f, -0.15f, 0.6f, -0.25f);
                lowerTween.animate(gl, 32, 64, frame);
            } else if (frame >= 64 && frame < 96) {
                upperTween.setValueRange(1.0f, 1.0f);
                upperTween.setPath(-0.2f, -0.2f, -0.5f, -0.3f);
                upperTween.animate(gl, 64, 96, frame);
                lowerTween.setValueRange(0.5f, 0.5f);
                lowerTween.setPath(0.6f, -0.25f, 0.1f, -0.35f);
                lowerTween.animate(gl, 64, 96, frame);
            } else if (frame >= 96 && frame < 128) {
                upperTween.setValueRange(1.0f, 1.0f);
                upperTween.setPath(-0.5f, -0.3f, -0.3f, -0.4f);
                upperTween.animate(gl, 96, 128, frame);
                lowerTween.setValueRange(0.5f, 0.5f);
                lowerTween.setPath(0.1f, -0.35f, 0.4f, -0.45f);
                lowerTween.animate(gl, 96, 128, frame);
            } else if (frame >= 128 && frame < 160) {
                upperTween.setValueRange(1.0f, 0.0f);
                upperTween.setPath(-0.3f, -0.4f, -0.1f, -0.5f);
                upperTween.animate(gl, 128, 160, frame);
                lowerTween.setValueRange(0.5f, 0.0f);
                lowerTween.setPath(0.4f, -0.45f, 0.1f, -0.55f);
                lowerTween.animate(gl, 128, 160, frame);
            }
            // The rotor draws only for frames 0 to 130, and the tweens stop at 159, so frames 160
            // to 195 draw nothing before the counter wraps.
            rotor.draw(gl, 130, frame);
            frame++;
            if (frame > 195) {
                frame = 0;
            }
            gl.glPopMatrix();
        }
    }
}
