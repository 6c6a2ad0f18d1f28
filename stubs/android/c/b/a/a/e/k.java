// Stand-in for MPAndroidChart's LineDataSet.
package c.b.a.a.e;

import java.util.List;

import c.b.a.a.h.b.e_2;

public class k extends n<i> implements e_2 {
    private boolean drawCircles = true;

    public k(List<i> values, String label) {
        super(values, label);
    }

    /** setDrawCircles: kept as a setting; this stand-in draws the lines only. */
    public void g(boolean enabled) {
        drawCircles = enabled;
    }
}
