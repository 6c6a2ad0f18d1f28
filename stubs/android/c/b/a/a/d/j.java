// Stand-in for MPAndroidChart's YAxis: labels outside or inside the content area.
package c.b.a.a.d;

public class j extends f {
    /** YAxisLabelPosition */
    public enum b_2 { OUTSIDE_CHART, INSIDE_CHART }

    private b_2 position = b_2.OUTSIDE_CHART;

    /** setPosition */
    public void a(b_2 position) {
        this.position = position;
    }

    public b_2 position() {
        return position;
    }
}
