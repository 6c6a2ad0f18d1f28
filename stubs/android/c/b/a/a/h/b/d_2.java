// Stand-in for MPAndroidChart's IDataSet: what renderers read from a data set.
package c.b.a.a.h.b;

import c.b.a.a.l.e_2;

public interface d_2<T extends c.b.a.a.e.i> {
    boolean isVisible();

    /** getEntryCount */
    int r();

    /** getEntryForIndex */
    T c(int index);

    /** getColor(index) */
    int e(int index);

    /** getValueTextColor(index) */
    int a(int index);

    /** isDrawValuesEnabled */
    boolean m();

    /** isDrawIconsEnabled */
    boolean g();

    /** isHighlightEnabled */
    boolean u();

    /** getValueFormatter */
    c.b.a.a.f.g q();

    /** getIconsOffset */
    e_2 s();

    /** setDrawValues */
    void b(boolean enabled);

    void setValueTextSize(float dp);

    void setValueTextColor(int color);

    float valueTextSize();

    int indexOf(c.b.a.a.e.i entry);

    /** The entry whose x is nearest, or null when there is none. */
    T entryForX(float x);
}
