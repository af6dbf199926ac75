/*
 * Plays four drifting leaves one after another on one frame counter. The constructor gives four
 * LeafDrift paths two sprite quads, partH and partI, each used twice. Each path starts near the
 * centre at z -5 and ends at x ±1.0, z 0. draw() maps the counter k onto each leaf's 0–72 window,
 * and two of the leaves are mirrored about the Y axis.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class LeafCluster {///////////////////////////////////////////FLOCK OF LEAVES

    private LeafQuad quadH;
    private LeafQuad quadE;
    private LeafQuad quadF;
    private LeafQuad quadG;

    private LeafDrift LeafA;
    private LeafDrift LeafB;
    private LeafDrift LeafC;
    private LeafDrift LeafD;

    /**
     * Leaves that share a LeafQuad still fade on their own, because LeafDrift.draw writes
     * quad.alpha right before each quad.draw.
     */
    public LeafCluster(LeafSpriteSet spriteSet) {
        quadH = spriteSet.partH;
        quadE = spriteSet.partI;
        quadF = spriteSet.partH;
        quadG = spriteSet.partI;

        LeafA = new LeafDrift(quadE);
        LeafB = new LeafDrift(quadH);
        LeafC = new LeafDrift(quadF);
        LeafD = new LeafDrift(quadG);

        LeafA.setStart(-0.3F, 0.3F);
        LeafA.setEnd(1.0F, -0.4F);
        LeafA.reset();
        LeafA.setDuration();

        LeafB.setStart(0.3F, -0.3F);
        LeafB.setEnd(-1.0F, 0.3F);
        LeafB.reset();
        LeafB.setDuration();
        LeafC.setStart(-0.3F, -0.3F);
        LeafC.setEnd(1.0F, 0.4F);
        LeafC.reset();
        LeafC.setDuration();
        LeafD.setStart(0.3F, 0.3F);
        LeafD.setEnd(-1.0F, -0.3F);
        LeafD.reset();
        LeafD.setDuration();
    }

    public final void draw(GL10 gl, int k) {

        // Each leaf's frame works out to k minus its start (0, 49, 98 and 146). For example, k =
        // 120 gives LeafB frame 71 and LeafC frame 22.
        if (k >= 0 && k <= 220) {
            if (k >= 146) {
                LeafD.draw(gl, 72, k - 146, false);
            }
            if (k >= 98 && k < 171) {
                LeafC.draw(gl, 72, (k - 146) + 48, false);
            }
            if (k >= 49 && k < 122) {
                LeafB.draw(gl, 72, (k - 73) + 24, true);
            }
            if (k < 73) {
                LeafA.draw(gl, 72, k, true);
            }
        }
    }
}
