/*
 * Keeps references to eleven quads taken from a sprite set at construction. The set's
 * createSprites() must have run first, or every field stays null. The field letters do not match
 * the sprite fields they hold.
 */
package app.render;

public final class LeafQuadHolder {

    private LeafQuad quadB;
    private LeafQuad quadP;
    private LeafQuad quadA;
    private LeafQuad quadH;
    private LeafQuad quadE;
    private LeafQuad quadR;
    private LeafQuad quadT;
    private LeafQuad quadS;
    private LeafQuad quadD;
    private LeafQuad quadO;
    private LeafQuad quadG;

    public LeafQuadHolder(LeafSpriteSet spriteSet) {
        quadB = spriteSet.partM;
        quadP = spriteSet.partN;
        quadA = spriteSet.partO;
        quadH = spriteSet.partP;
        quadE = spriteSet.partQ;
        quadR = spriteSet.partR;
        quadT = spriteSet.partS;
        quadS = spriteSet.partT;
        quadD = spriteSet.partU;
        quadO = spriteSet.partV;
        quadG = spriteSet.quadU;
    }
}
