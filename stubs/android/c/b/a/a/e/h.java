// Stand-in for MPAndroidChart's ChartData: the data sets of one chart.
package c.b.a.a.e;

import java.util.ArrayList;
import java.util.List;

import c.b.a.a.h.b.d_2;

public class h<T extends d_2<? extends i>> {
    protected final List<T> sets;

    public h(List<T> sets) {
        this.sets = sets != null ? sets : new ArrayList<T>();
    }

    /** getDataSetByIndex: null when out of range */
    public T a(int index) {
        return index >= 0 && index < sets.size() ? sets.get(index) : null;
    }

    /** getDataSetCount */
    public int b() {
        return sets.size();
    }

    /** getDataSets */
    public List<T> c() {
        return sets;
    }

    /** getMaxEntryCountSet */
    public T e() {
        T max = null;
        for (T set : sets) {
            if (max == null || set.r() > max.r()) {
                max = set;
            }
        }
        return max;
    }

    /** setValueTextSize, in dp */
    public void a(float size) {
        for (T set : sets) {
            set.setValueTextSize(size);
        }
    }

    /** setDrawValues */
    public void a(boolean enabled) {
        for (T set : sets) {
            set.b(enabled);
        }
    }

    /** setValueTextColor */
    public void b(int color) {
        for (T set : sets) {
            set.setValueTextColor(color);
        }
    }

    /** xMin, xMax, yMin and yMax over all entries; zeros when there are none. */
    public float[] bounds() {
        float[] m = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (T set : sets) {
            for (int k = 0; k < set.r(); k++) {
                i entry = set.c(k);
                m[0] = Math.min(m[0], entry.d());
                m[1] = Math.max(m[1], entry.d());
                m[2] = Math.min(m[2], entry.c());
                m[3] = Math.max(m[3], entry.c());
            }
        }
        return m[0] > m[1] ? new float[4] : m;
    }
}
