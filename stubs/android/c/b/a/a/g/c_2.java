// Stand-in for MPAndroidChart's Highlight: the selected x in one data set and where it was drawn.
package c.b.a.a.g;

public class c_2 {
    private final float x;
    private final int dataSetIndex;
    private float drawX, drawY;

    public c_2(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    /** getDataSetIndex */
    public int b() {
        return dataSetIndex;
    }

    /** getX */
    public float f() {
        return x;
    }

    /** setDraw */
    public void a(float x, float y) {
        drawX = x;
        drawY = y;
    }

    public float getDrawX() {
        return drawX;
    }

    public float getDrawY() {
        return drawY;
    }
}
