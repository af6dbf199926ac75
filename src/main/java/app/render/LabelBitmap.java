/*
 * Holds a label's placement, scale, scene index and bitmap, and can render two white text lines
 * into a new bitmap. The index is the value RenderDispatcher.drawPart reads to choose which scene
 * to draw.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class LabelBitmap {
    public static int defaultIndex = 0;
    private static int month = 0;
    private static int year = 0;
    private static int day = 0;
    private Bitmap bitmap;
    private int x, y, width, height;
    private int index;
    private int scale;

    public LabelBitmap() {
        this.x = 0;
        this.y = 0;
        this.width = 0;
        this.height = 0;
        this.index = 0;
        this.scale = 1;
    }

    /**
     * Sets the static date to a fixed value.
     */
    public static void setDate() {
        year = 2012;
        month = 12;
        day = 30;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /** Sets the label's position, size and scale. */
    public final void setBounds(int x, int y, int width, int height, int scale) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Renders two text lines (Chinese font) into the bitmap.
     */
    public final void renderLines(String upper, String lower) {
        // Each call allocates a new 240 by 80 bitmap and replaces the stored reference, so a
        // bitmap given through setBitmap is dropped.
        this.bitmap = Bitmap.createBitmap(240, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Typeface typeface = Typeface.create("宋体", Typeface.NORMAL);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
        paint.setTextSize(30f);
        // Assuming characters about 30 pixels wide at this text size, the offset centres up to
        // seven of them near x = 125: three characters start at 20 + 4 × 15 = 80. Longer strings
        // get a negative shift and start left of 20. Baselines 40 and 70 keep both lines inside
        // the 80-pixel height.
        canvas.drawText(upper, 20f + (float) ((7 - upper.length()) * 15), 40f, paint);
        canvas.drawText(lower, 20f + (float) ((7 - lower.length()) * 15), 70f, paint);
    }

    public final int getIndex() {
        return index;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getScale() {
        return scale;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }
}
