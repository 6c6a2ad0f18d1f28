// Stand-in for MPAndroidChart's Utils: dp to px and positions around a centre.
package c.b.a.a.l;

import android.content.res.Resources;

public final class i {
    private i() {
    }

    public static float a(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Sets out to the point dist away from center at angle degrees (0 is right, clockwise). */
    public static void a(e_2 center, float dist, float angle, e_2 out) {
        double rad = Math.toRadians(angle);
        out.c_4 = (float) (center.c_4 + dist * Math.cos(rad));
        out.d = (float) (center.d + dist * Math.sin(rad));
    }
}
