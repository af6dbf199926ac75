/*
 * Gathers ten quads from a sprite set into named fields for a figure's torso, limbs, head and
 * accessories. The constructor copies only references, so these fields point at the same quad
 * objects the sprite set holds.
 */
package app.render;

public final class BodyParts {
    private LeafQuad torso;
    private LeafQuad leftArm;
    private LeafQuad rightArm;
    private LeafQuad leftLeg;
    private LeafQuad rightLeg;
    private LeafQuad head;
    private LeafQuad wing;
    private LeafQuad tail;
    private LeafQuad hat;
    private LeafQuad scarf;

    public BodyParts(LeafSpriteSet spriteSet) {
        this.torso = spriteSet.quadG;
        this.leftArm = spriteSet.quadH;
        this.rightArm = spriteSet.quadI;
        this.leftLeg = spriteSet.quadJ;
        this.rightLeg = spriteSet.quadK;
        this.head = spriteSet.quadL;
        this.wing = spriteSet.quadM;
        this.tail = spriteSet.quadN;
        this.hat = spriteSet.quadO;
        this.scarf = spriteSet.quadP;
    }
}
