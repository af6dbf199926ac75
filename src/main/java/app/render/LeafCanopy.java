/*
 * Sets up canopy state: three frame counters at zero, offset and angle at zero, unit scale, a
 * BodyParts built from the sprite set, and that set's quadV.
 */
package app.render;

public final class LeafCanopy {

    private BodyParts motion;
    private LeafQuad quad;
    private int frameA;
    private int frameB;
    private int frameC;
    private float offsetF;
    private float scaleG;
    private float angleH;

    public LeafCanopy(LeafSpriteSet sprites) {////////////////OBJEKT
        frameA = 0;
        frameB = 0;
        frameC = 0;
        offsetF = 0F;
        scaleG = 1f;
        angleH = 0F;

        motion = new BodyParts(sprites);
        quad = sprites.quadV;
    }
}
