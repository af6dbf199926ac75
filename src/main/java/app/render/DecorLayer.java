package app.render;

/**
 * A layer that the scenes build; none of them draws it.
 */
public final class DecorLayer {
    public DecorLayer(LeafSpriteSet spriteSet) {
    }
}
