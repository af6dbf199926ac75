/*
 * Builds a texture set from the sprite set and keeps quad D as the panel.
 */
package app.render;

public final class HudController {
    private TextureSet sky;
    private LeafQuad panel;

    public HudController(LeafSpriteSet spriteSet) {
        sky = new TextureSet(spriteSet);
        panel = spriteSet.quadD;
    }
}
