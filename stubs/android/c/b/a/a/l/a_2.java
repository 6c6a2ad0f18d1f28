// Stand-in for MPAndroidChart's ColorTemplate: colour helpers.
package c.b.a.a.l;

public final class a_2 {
    private a_2() {
    }

    /** The colour with its alpha replaced. */
    public static int a(int color, int alpha) {
        return (color & 0xffffff) | ((alpha & 0xff) << 24);
    }
}
