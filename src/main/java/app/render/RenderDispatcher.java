/*
 * Creates and draws one of nine scene objects chosen by an integer index. loadPart builds the
 * scene for an index from the shared sprite set, and drawPart draws the scene named by a label's
 * index, passing the time through. Both switches use the same index-to-scene mapping, so a label's
 * index must be loaded before it is drawn; otherwise that field is still null and the draw call
 * throws NullPointerException. Both methods ignore indices outside 0 to 8.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class RenderDispatcher {
    private NightScene intro;
    private RainScene dash;
    private SnowScene tail;
    private DrizzleScene flag;
    private OverlayScene jumper;
    private FogScene scroller;
    private SunScene sparkle;
    private CloudScene bubble;
    private StormScene banner;
    private LeafSpriteSet resources;

    public RenderDispatcher(LeafSpriteSet spriteSet) {
        this.resources = spriteSet;
    }

    /**
     * Calling again with the same index replaces the stored scene with a new instance.
     */
    public final void loadPart(int i) {
        switch (i) {
            case 0:
                this.intro = new NightScene(this.resources);
                return;
            case 1:
                this.dash = new RainScene(this.resources);
                return;
            case 2:
                this.flag = new DrizzleScene(this.resources);
                return;
            case 3:
                this.jumper = new OverlayScene(this.resources);
                return;
            case 4:
                this.scroller = new FogScene(this.resources);
                return;
            case 5:
                this.sparkle = new SunScene(this.resources);
                return;
            case 6:
                this.bubble = new CloudScene(this.resources);
                return;
            case 7:
                this.banner = new StormScene(this.resources);
                return;
            case 8:
                this.tail = new SnowScene(this.resources);
                return;
            default:
                return;
        }
    }

    public final void drawPart(GL10 gl10, int i, LabelBitmap labelBitmap) {
        // The scene comes from the label's index, not from the int argument, which is only the
        // time handed on to the scene.
        switch (labelBitmap.getIndex()) {
            case 0:
                this.intro.draw(gl10, i);
                return;
            case 1:
                this.dash.draw(gl10, i);
                return;
            case 2:
                this.flag.draw(gl10, i);
                return;
            case 3:
                this.jumper.draw(gl10, i);
                return;
            case 4:
                this.scroller.draw(gl10, i);
                return;
            case 5:
                this.sparkle.draw(gl10, i);
                return;
            case 6:
                this.bubble.draw(gl10, i);
                return;
            case 7:
                this.banner.draw(gl10, i);
                return;
            case 8:
                this.tail.draw(gl10, i);
                return;
            default:
                return;
        }
    }
}
