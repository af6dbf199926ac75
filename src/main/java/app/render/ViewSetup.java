/*
 * Collects quads from a sprite set: V as the main model, G through P through BodyParts, and Ag, Ae
 * and Af as shadow, ground and sky, with pitch, yaw and zoom at neutral values.
 */
package app.render;

public final class ViewSetup {
    private float pitch = 0.0f;
    private float zoom = 1.0f;
    private float yaw = 0.0f;

    private LeafQuad mainModel;
    private BodyParts bodyParts;

    private LeafQuad shadowModel;
    private LeafQuad groundModel;
    private LeafQuad skyModel;

    public ViewSetup(LeafSpriteSet spriteSet) {
        mainModel = spriteSet.quadV;
        bodyParts = new BodyParts(spriteSet);

        shadowModel = spriteSet.quadAg;
        groundModel = spriteSet.quadAe;
        skyModel = spriteSet.quadAf;
    }
}
