/*
 * Flickers one quad additively from time 260 on, using a private frame counter that loops every 83
 * frames. In each loop the quad shows mirrored at half alpha for frames 0–9, unmirrored for 15–24,
 * and mirrored again for 30–49 while its alpha ramps up; other frames draw nothing. The blend
 * function switches to additive for the quad and returns to ONE, ONE_MINUS_SRC_ALPHA afterwards,
 * ready for later draws.
 */
package app.render;

import javax.microedition.khronos.opengles.GL10;

public final class Flash {
    private static final int FLASH_START_TIME = 260;
    private LeafQuad model;  // 对象
    private float offsetX = -0.1f;
    private float offsetY = -0.4f;
    private float offsetZ = -0.25f;  // 偏移
    private float scale;  // 缩放
    private float scaleFrom = 0.3f;  // 开始时缩放
    private float scaleTo = 0.8f;  // 切换时缩放
    private int frame = 0;

    public Flash(LeafSpriteSet spriteSet){
        model = spriteSet.quadU;
    }

    private boolean visible = false;
    public final void draw(GL10 gl, int time){
        if(time >= FLASH_START_TIME) {
            gl.glPushMatrix();

            // Arriving at exactly the start time restarts the loop from frame 0.
            if(time == FLASH_START_TIME){
                frame = 0;
            }

            visible = false;
            gl.glTranslatef(offsetX, offsetY, offsetZ);  // 平移
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);  // 混合函数：加性混合

            if (frame < 10) {  // 0~10
                gl.glRotatef(180, 0, 1, 0);  // 旋转
                model.alpha = 0.5f;
                scale = scaleFrom;
                visible = true;
            } else if (frame >= 15 && frame < 25) {  // 15~25
                model.alpha = 0.5f;  // 透明度
                visible = true;
            } else if (frame >= 30 && frame < 50) {  // 30~50
                gl.glRotatef(180, 0, 1, 0);  // 旋转
                // Grows by (0.8 - 0.3) / 20 = 0.025 per frame. Starting from 0.3, set during
                // frames 0–9, it reaches 0.8 at frame 49 and is used as alpha.
                scale += (scaleTo - scaleFrom) / 20;
                model.alpha = scale;  // 透明度
                visible = true;
            }

            // The stretch is applied on every frame, whether or not the quad is drawn.
            gl.glScalef(1.1f, 1.3f, 1); // 放大
            if (visible) model.draw(gl);

            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glPopMatrix();

            frame++;
            if (frame >= 83) {
                frame = 0;
            }
        }
    }
}
