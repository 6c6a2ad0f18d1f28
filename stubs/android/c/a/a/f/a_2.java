// Stand-in for the obfuscated dp helper c.a.a.f.a_2 of an unidentified utility library: dp to px.
package c.a.a.f;

import android.content.res.Resources;

public final class a_2 {
    private a_2() {
    }

    public static int a(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
