// Stand-in for MPAndroidChart's DataSet chain (BaseDataSet to LineRadarDataSet): entries and how they are drawn.
package c.b.a.a.e;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import c.b.a.a.h.b.g;
import c.b.a.a.l.e_2;

public class n<T extends i> implements g<T> {
    /**
     * Adds nothing to g, so values print as String.valueOf gives them (12 shows as 12.0), and no
     * setter replaces it; the library formats with a decimal format and offers setValueFormatter.
     */
    private static final c.b.a.a.f.g FORMATTER = new c.b.a.a.f.g() {
    };

    protected final List<T> values;
    private int color = Color.rgb(140, 234, 255);
    private int fillColor = Color.rgb(140, 234, 255);
    private int fillAlpha = 85;
    private int highlightColor = Color.rgb(255, 187, 115);
    private int valueTextColor = Color.BLACK;
    private float lineWidth = c.b.a.a.l.i.a(2.5f);
    private float valueTextSize = c.b.a.a.l.i.a(17f);
    private boolean drawValues = true, drawIcons = true, highlightIndicators = true, filled;
    private Drawable fillDrawable;

    /** The label names the set in a legend, which this stand-in does not draw. */
    public n(List<T> values, String label) {
        this.values = values != null ? values : new ArrayList<T>();
    }

    /** getValues */
    public List<T> w0() {
        return values;
    }

    /** setColor */
    public void g(int color) {
        this.color = color;
    }

    /** setDrawIcons */
    public void a(boolean enabled) {
        drawIcons = enabled;
    }

    /** setDrawValues */
    public void b(boolean enabled) {
        drawValues = enabled;
    }

    /** setDrawHighlightIndicators */
    public void c(boolean enabled) {
        highlightIndicators = enabled;
    }

    /** setHighLightColor */
    public void h(int color) {
        highlightColor = color;
    }

    /** setLineWidth, in dp */
    public void c(float width) {
        lineWidth = c.b.a.a.l.i.a(width);
    }

    /** setDrawFilled */
    public void f(boolean enabled) {
        filled = enabled;
    }

    /** setFillDrawable */
    public void a(Drawable drawable) {
        fillDrawable = drawable;
    }

    /** setFillAlpha */
    public void i(int alpha) {
        fillAlpha = alpha;
    }

    /** setFillColor */
    public void j(int color) {
        fillColor = color;
    }

    public void setValueTextSize(float dp) {
        valueTextSize = c.b.a.a.l.i.a(dp);
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /**
     * Always true here; the library's setVisible can hide a set.
     */
    public boolean isVisible() {
        return true;
    }

    public int r() {
        return values.size();
    }

    public T c(int index) {
        return values.get(index);
    }

    public int e(int index) {
        return color;
    }

    public int a(int index) {
        return valueTextColor;
    }

    public boolean m() {
        return drawValues;
    }

    public boolean g() {
        return drawIcons;
    }

    /**
     * Always true here; the library's setHighlightEnabled can turn it off.
     */
    public boolean u() {
        return true;
    }

    public c.b.a.a.f.g q() {
        return FORMATTER;
    }

    public e_2 s() {
        return e_2.a(0f, 0f);
    }

    public float valueTextSize() {
        return valueTextSize;
    }

    public int indexOf(i entry) {
        return values.indexOf(entry);
    }

    public T entryForX(float x) {
        T nearest = null;
        for (T entry : values) {
            if (nearest == null || Math.abs(entry.d() - x) < Math.abs(nearest.d() - x)) {
                nearest = entry;
            }
        }
        return nearest;
    }

    public int x() {
        return highlightColor;
    }

    public DashPathEffect y() {
        return null;
    }

    public float z() {
        return c.b.a.a.l.i.a(0.5f);
    }

    public boolean highlightIndicators() {
        return highlightIndicators;
    }

    public boolean G() {
        return filled;
    }

    public Drawable F() {
        return fillDrawable;
    }

    public int C() {
        return fillColor;
    }

    public int D() {
        return fillAlpha;
    }

    public float E() {
        return lineWidth;
    }
}
