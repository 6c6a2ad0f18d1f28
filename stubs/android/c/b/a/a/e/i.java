// Stand-in for MPAndroidChart's Entry (with BaseEntry): x, y, an icon and attached data.
package c.b.a.a.e;

import android.graphics.drawable.Drawable;

public class i {
    private final float x, y;
    private final Object data;
    private Drawable icon;

    public i(float x, float y) {
        this(x, y, null);
    }

    public i(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    /** getData */
    public Object a() {
        return data;
    }

    /** getIcon */
    public Drawable b() {
        return icon;
    }

    /** getY */
    public float c() {
        return y;
    }

    /** getX */
    public float d() {
        return x;
    }

    /** setIcon */
    public void a(Drawable icon) {
        this.icon = icon;
    }
}
