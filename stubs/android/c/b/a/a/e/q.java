// Stand-in for MPAndroidChart's RadarData.
package c.b.a.a.e;

import java.util.List;

public class q extends h<c.b.a.a.h.b.i> {
    public q(List<c.b.a.a.h.b.i> sets) {
        super(sets);
    }
}
