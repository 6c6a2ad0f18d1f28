// Stand-in for MPAndroidChart's Transformer: maps chart values to pixels of the content area.
package c.b.a.a.l;

import android.graphics.RectF;

/**
 * Ignores zoom and pan, unlike MPAndroidChart's Transformer, which also applies the viewport touch
 * matrix.
 */
public class g {
    private final j port;
    private float xMin, xRange = 1f, yMin, yRange = 1f;

    public g(j port) {
        this.port = port;
    }

    public void setRanges(float xMin, float xMax, float yMin, float yMax) {
        this.xMin = xMin;
        xRange = xMax > xMin ? xMax - xMin : 1f;
        this.yMin = yMin;
        yRange = yMax > yMin ? yMax - yMin : 1f;
    }

    public float pixelX(float x) {
        RectF box = port.contentRect();
        return box.left + (x - xMin) / xRange * box.width();
    }

    public float pixelY(float y) {
        return port.e() - (y - yMin) / yRange * port.f();
    }

    public float valueX(float pixel) {
        RectF box = port.contentRect();
        return box.width() > 0 ? xMin + (pixel - box.left) / box.width() * xRange : xMin;
    }
}
