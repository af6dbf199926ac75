/*
 * Wraps sprite quads quadR and quadW in two package-visible BounceAnimator instances. Each gets
 * resetValue() and then configure() with its own seven values.
 */
package app.render;

public final class TwigPair {////////////////////////////////PAR VEJIC

    private LeafQuad quadC;
    private LeafQuad quadD;
    BounceAnimator branchA;
    BounceAnimator branchB;

    public TwigPair(LeafSpriteSet sprites) {
        quadC = sprites.quadR;
        quadD = sprites.quadW;

        branchA = new BounceAnimator(quadC);
        branchB = new BounceAnimator(quadD);

        branchA.resetValue();
        branchA.configure(-0.1F, 0.2F, -5F, -0.1F, 0.2F, -0.5F, 0.2F);
        branchB.resetValue();
        branchB.configure(0.3F, -0.2F, -5F, 0.3F, -0.2F, 0.8F, -0.2F);
    }
}
