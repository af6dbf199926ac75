/*
 * Collects eleven quads from the sprite set: top and bottom pairs for sky, sun, rain, snow and
 * fog, plus one lightning quad. The fields point at the sprite set's quads rather than new ones,
 * so Flash, which also takes quadU, shares the lightning quad.
 */
package app.render;

public final class TextureSet {
    private LeafQuad skyTop;
    private LeafQuad skyBottom;
    private LeafQuad sunTop;
    private LeafQuad sunBottom;
    private LeafQuad rainTop;
    private LeafQuad rainBottom;
    private LeafQuad snowTop;
    private LeafQuad snowBottom;
    private LeafQuad fogTop;
    private LeafQuad fogBottom;
    private LeafQuad lightningModel;  // 闪电模型

    public TextureSet(LeafSpriteSet spriteSet){
        this.skyTop = spriteSet.quadAi;
        this.skyBottom = spriteSet.quadAj;

        this.sunTop = spriteSet.quadZ;
        this.sunBottom = spriteSet.quadAb;

        this.rainTop = spriteSet.quadA;
        this.rainBottom = spriteSet.quadB;

        this.snowTop = spriteSet.quadC;
        this.snowBottom = spriteSet.quadD;

        this.fogTop = spriteSet.quadE;
        this.fogBottom = spriteSet.quadF;

        this.lightningModel = spriteSet.quadU;
    }
}
