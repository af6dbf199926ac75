/*
 * Wires the top-level pieces from one sprite set: a logo holder, a HUD controller, and quads C and
 * Am as backdrop and overlay, with angle, zoom and offset at neutral values.
 */
package app.render;

public final class GameRoot {
    private LeafQuadHolder logo;
    private HudController hud;
    private LeafQuad backdrop;
    private LeafQuad overlay;
    private float angle = 0.0f;
    private LeafSpriteSet resources;
    private float zoom = 1.0f;
    private float offset = 0.0f;

    public GameRoot(LeafSpriteSet spriteSet) {
        this.resources = spriteSet;
        logo = new LeafQuadHolder(spriteSet);
        hud = new HudController(spriteSet);
        backdrop = spriteSet.quadC;
        overlay = spriteSet.quadAm;
    }
}
