/*
 * Draws a two-sprite cloud that fades in, slides into place and then bobs along a fixed track on a
 * repeating schedule. draw follows the scene clock: nothing is drawn before 270. At exactly 270
 * the position, alpha and frame counter reset. From 271 to 299, position and alpha move linearly
 * toward the end point and full opacity. From 300 on, a private frame counter steps a bobbing
 * cycle between the end point and a mid point. The fields hold both the fixed keyframes and the
 * current position, so calls must come in increasing time order for the state to stay consistent.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class Cloud {
    private float startX = 0.0f;
    private float startY = -1.4f;  // 开始
    private float startZ = 0.05f;  // 高
    private float midX = 0;
    private float midY= -0.1f;  // 终点之一
    private float midZ= 0.05f;
    private float endX = 0;
    private float endY = -0.7f;  // 终点
    private float endZ = 0.05f;  // 高
    private float posX = 0.0f;
    private float posY = 0.0f;
    private float posZ = 0.0f;
    private float fromAlpha = 0.0f;
    private float toAlpha = 1.0f;
    private float alpha = 0.0f;  // 透明度
    private int frame = 0;
    private boolean animating = false;
	LeafQuad body;  // 主体
	LeafQuad puff;  // 团

    public Cloud(LeafSpriteSet spriteSet){
        this.body = spriteSet.partE;
        this.puff = spriteSet.partL;
    }

    // 线性插值
    private static float lerp(float start, float end, int position, int range){
        // Gives start at position 0 and end when position equals range. For example, lerp(-0.7,
        // -0.1, 15, 30) = 15 * 0.6 / 30 - 0.7 = -0.4. The range must be non-zero.
        return position * (end - start) / range + start;
    }

    public final void draw(GL10 gl, int time){
        if (time >= 270) {
            int elapsedTime = time - 270;
            gl.glPushMatrix();

            if (time == 270) {
                posX = startX;  // 设置初位
                posY = startY;
                posZ = startZ;
                alpha = fromAlpha;
                frame = 0;
            } else if (time < 300) {
                // Elapsed runs from 1 to 29 here, so the cloud covers at most 29/30 of the path.
                // For example, at elapsed 15, posY = -1.4 + 15 * 0.7 / 30 = -1.05.
                posX = startX + elapsedTime * (endX - startX) / 30;
                posY = startY + elapsedTime * (endY - startY) / 30;
                posZ = startZ + elapsedTime * (endZ - startZ) / 30;
                alpha = fromAlpha + elapsedTime * (toAlpha - fromAlpha) / 30;
            } else {
                // Once set, animating stays true, so the bob runs on every later call.
                animating = true;
                alpha = toAlpha;
            }

            if (animating) {
                // Each 142-frame cycle holds for frames 0–6, then rises to the mid point over 7–36
                // and returns over 37–66. It repeats at half amplitude over 67–96 and at a quarter
                // over 97–111. From 112 to 141 it keeps the last position.
                if (frame >= 7 && frame < 37) {
                    posX = lerp(endX, midX, frame - 7, 30);
                    posY = lerp(endY, midY, frame - 7, 30);
                    posZ = lerp(endZ, midZ, frame - 7, 30);
                } else if (frame >= 37 && frame < 67) {
                    posX = lerp(midX, endX, frame - 37, 30);
                    posY = lerp(midY, endY, frame - 37, 30);
                    posZ = lerp(midZ, endZ, frame - 37, 30);
                } else if (frame >= 67 && frame < 82) {
                    posX = lerp(endX, (midX + endX) / 2, frame - 67, 15);
                    posY = lerp(endY, (midY + endY) / 2, frame - 67, 15);
                    posZ = lerp(endZ, (midZ + endZ) / 2, frame - 67, 15);
                } else if (frame >= 82 && frame < 97) {
                    posX = lerp((midX + endX) / 2, endX, frame - 82, 15);
                    posY = lerp((midY + endY) / 2, endY, frame - 82, 15);
                    posZ = lerp((midZ + endZ) / 2, endZ, frame - 82, 15);
                } else if (frame >= 97 && frame < 105) {
                    posX = lerp(endX, (endX + (midX - endX) / 4), frame - 97, 7);
                    posY = lerp(endY, (endY + (midY - endY) / 4), frame - 97, 7);
                    posZ = lerp(endZ, (endZ + (midZ - endZ) / 4), frame - 97, 7);
                } else if (frame >= 105 && frame < 112) {
                    posX = lerp((endX + (midX - endX) / 4) , endX, frame - 105, 7);
                    posY = lerp((endY + (midY - endY) / 4) , endY, frame - 105, 7);
                    posZ = lerp((endZ + (midZ - endZ) / 4) , endZ, frame - 105, 7);
                }

                frame++;
                if (frame >= 142) {
                    frame = 0;
                }
            }

            // Alpha is written to all four channels, so colour dims together with coverage as the
            // cloud fades.
            gl.glColor4f(alpha, alpha, alpha, alpha);
            gl.glTranslatef(posX, posY, posZ);  // 平移
            puff.draw(gl);  // 画团
            // The body sits at a fixed offset from the puff; this translation adds to posX/Y/Z
            // inside the pushed matrix.
            gl.glTranslatef(-0.3f, 0.6f, 0);  // 平移
            body.draw(gl);  // 画体

            // Popping restores the caller's modelview, so both translations stay local to this
            // cloud.
            gl.glPopMatrix();
        }
    }
}
