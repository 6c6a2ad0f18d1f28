// Stand-in for MPAndroidChart's ILineDataSet.
package c.b.a.a.h.b;

public interface e_2 extends g<c.b.a.a.e.i> {
}
