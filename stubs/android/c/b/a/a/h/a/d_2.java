// Stand-in for MPAndroidChart's LineDataProvider: what the line renderer reads from its chart.
package c.b.a.a.h.a;

public interface d_2 {
    c.b.a.a.e.j getLineData();

    c.b.a.a.l.g getTransformer();
}
