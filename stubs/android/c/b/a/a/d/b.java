// Stand-in for MPAndroidChart's ComponentBase (also serving as the Legend and Description): enabled flag, text and offsets.
package c.b.a.a.d;

import android.graphics.Color;

public class b {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = c.b.a.a.l.i.a(10f);
    private float xOffset = c.b.a.a.l.i.a(5f);
    private float yOffset = c.b.a.a.l.i.a(5f);

    /** setEnabled */
    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** setTextColor */
    public void a(int color) {
        textColor = color;
    }

    /** getTextColor */
    public int a() {
        return textColor;
    }

    /** setTextSize, in dp between 6 and 24 */
    public void a(float size) {
        textSize = c.b.a.a.l.i.a(Math.max(6f, Math.min(24f, size)));
    }

    /** getTextSize, in px */
    public float b() {
        return textSize;
    }

    /** setXOffset, in dp */
    public void b(float dp) {
        xOffset = c.b.a.a.l.i.a(dp);
    }

    /** setYOffset, in dp */
    public void c(float dp) {
        yOffset = c.b.a.a.l.i.a(dp);
    }

    public float xOffset() {
        return xOffset;
    }

    public float yOffset() {
        return yOffset;
    }
}
