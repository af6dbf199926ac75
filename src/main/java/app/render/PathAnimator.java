/*
 * Moves one quad along a straight line in the z = 0 plane while changing its alpha, over 50 ticks
 * of a caller-supplied time. setPath and setScale store the keyframes. draw snaps to them at the
 * range start, then adds one fiftieth of each difference per call, so it needs one call per time
 * step in increasing order. After the 50 ticks the last position and alpha hold; before the start
 * nothing is drawn.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class PathAnimator {
    private float startX = 0.0f;
    private float startY = 0.0f;  // 开始
    private float startZ = 0.0f;
    private float endX = 0.0f;
    private float endY = 0.0f;  // 终点
    private float endZ = 0.0f;  // 高
    private float curX = 0.0f;
    private float curY = 0.0f;  // 现点
    private float curZ = 0.0f;  // 高
    private float scaleFrom = 0.0f;  // 开始时缩放
    private float scaleTo = 0.0f;  // 切换时缩放
    private float scale = 0.0f;  // 缩放

    private LeafQuad model;  // 对象

    public PathAnimator(LeafQuad model){
        this.model = model;
    }

    // scale between keyframes
    public final void setScale(float from, float to){
        scaleFrom = from;
        scaleTo = to;
    }

    // position between keyframes
    public final void setPath(float startX, float startY, float endX, float endY){
        this.startX = startX;
        this.startY = startY;
        // setPath always resets both z values to 0.
        startZ = 0f;
        this.endX = endX;
        this.endY = endY;
        endZ = 0f;
    }

    public final void draw(GL10 gl, int rangeStart, int rangeEnd, int time){
        gl.glPushMatrix();

        if (time >= rangeStart) {
            if (time == rangeStart) {
                curX = startX;
                curY = startY;
                curZ = startZ;
                scale = scaleFrom;
            } else if (time < rangeStart + 50) {  // last for 50
                // Increments instead of recomputing. For example, with start 0 and end 1, each
                // tick from rangeStart+1 to +49 adds 0.02, ending at 0.98. Skipped or repeated
                // calls shift the result.
                curX += (endX - startX) / 50;
                curY += (endY - startY) / 50;
                curZ += (endZ - startZ) / 50;
                scale += (scaleTo - scaleFrom) / 50;
            }

            gl.glTranslatef(curX, curY, curZ);
            // The scale value drives the quad's alpha, not its size.
            model.alpha = scale;
            model.draw(gl);
        }

        // Push and pop sit outside the time check, so the matrix stack stays balanced in both
        // cases.
        gl.glPopMatrix();
    }
}
