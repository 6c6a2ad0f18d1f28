// Stand-in for MPAndroidChart's MPPointF: a point whose x and y keep the obfuscated names c_4 and d.
package c.b.a.a.l;

public class e_2 {
    public float c_4;
    public float d;

    private e_2(float x, float y) {
        c_4 = x;
        d = y;
    }

    public static e_2 a(float x, float y) {
        return new e_2(x, y);
    }

    public static e_2 a(e_2 copy) {
        return new e_2(copy.c_4, copy.d);
    }

    /** Points are not pooled here, so there is nothing to give back. */
    public static void b(e_2 point) {
    }
}
