// Stand-in for MPAndroidChart's RadarDataSet: adds the highlight circle, with the library's default look.
package c.b.a.a.e;

import java.util.List;

public class r extends n<s> implements c.b.a.a.h.b.i {
    /** ColorTemplate.COLOR_NONE: the set's own colour is used instead. */
    private static final int COLOR_NONE = 0x112233;

    private boolean drawHighlightCircle;

    public r(List<s> values, String label) {
        super(values, label);
    }

    /** setDrawHighlightCircleEnabled */
    public void g(boolean enabled) {
        drawHighlightCircle = enabled;
    }

    public boolean O() {
        return drawHighlightCircle;
    }

    public int N() {
        return COLOR_NONE;
    }

    public int L() {
        return 76;
    }

    public float K() {
        return 3f;
    }

    public float R() {
        return 4f;
    }

    public int J() {
        return COLOR_NONE;
    }

    public float H() {
        return 2f;
    }
}
