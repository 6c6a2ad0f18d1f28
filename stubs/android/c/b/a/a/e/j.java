// Stand-in for MPAndroidChart's LineData.
package c.b.a.a.e;

import java.util.List;

import c.b.a.a.h.b.e_2;

public class j extends h<e_2> {
    public j(List<e_2> sets) {
        super(sets);
    }
}
