// Stand-in for MPAndroidChart's XAxis: labels at the top or bottom.
package c.b.a.a.d;

public class i extends f {
    /** XAxisPosition */
    public enum a_2 { TOP, BOTTOM }

    private a_2 position = a_2.TOP;

    /** setPosition */
    public void a(a_2 position) {
        this.position = position;
    }

    public a_2 position() {
        return position;
    }
}
