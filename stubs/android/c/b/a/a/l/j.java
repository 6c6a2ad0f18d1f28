// Stand-in for MPAndroidChart's ViewPortHandler: the chart size and the content area inside its offsets.
package c.b.a.a.l;

import android.graphics.RectF;

/**
 * Holds no touch matrix, so unlike MPAndroidChart's ViewPortHandler it supports no zoom or pan.
 */
public class j {
    private final RectF content = new RectF();
    private float width, height, left, top, right, bottom;

    public void setChartDimens(float width, float height) {
        this.width = width;
        this.height = height;
        update();
    }

    public void setOffsets(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        update();
    }

    private void update() {
        content.set(left, top, Math.max(left, width - right), Math.max(top, height - bottom));
    }

    public RectF contentRect() {
        return content;
    }

    /** contentBottom */
    public float e() {
        return content.bottom;
    }

    /** contentHeight */
    public float f() {
        return content.height();
    }

    /** contentTop */
    public float i() {
        return content.top;
    }
}
