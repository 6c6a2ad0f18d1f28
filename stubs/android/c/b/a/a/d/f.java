// Stand-in for MPAndroidChart's AxisBase: range, label values, lines and label format of an axis.
package c.b.a.a.d;

import android.graphics.Color;

import java.text.DecimalFormat;

public class f extends b {
    private static final c.b.a.a.f.g DEFAULT_FORMATTER = new c.b.a.a.f.g() {
        private final DecimalFormat format = new DecimalFormat("0.##");

        @Override
        public String a(float value) {
            return format.format(value);
        }
    };

    /** mAxisMaximum */
    public float G;
    /** mAxisMinimum */
    public float H;
    /** mEntries: the label values */
    public float[] l = new float[0];
    /** mEntryCount */
    public int n;

    private int labelCount = 6, axisLineColor = Color.GRAY, gridColor = Color.GRAY;
    private boolean drawAxisLine = true, drawGridLines = true, drawLabels = true, customMax, customMin;
    private c.b.a.a.f.g formatter;

    /** setAxisLineColor */
    public void c(int color) {
        axisLineColor = color;
    }

    /** setGridColor */
    public void d(int color) {
        gridColor = color;
    }

    /** setDrawAxisLine */
    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** setDrawGridLines */
    public void c(boolean enabled) {
        drawGridLines = enabled;
    }

    /** setDrawLabels */
    public void d(boolean enabled) {
        drawLabels = enabled;
    }

    /** setAxisMaximum */
    public void d(float max) {
        customMax = true;
        G = max;
    }

    /** setAxisMinimum */
    public void e(float min) {
        customMin = true;
        H = min;
    }

    /** setLabelCount: labels are always spread evenly, as when forced. */
    public void a(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    /** setValueFormatter */
    public void a(c.b.a.a.f.g formatter) {
        this.formatter = formatter;
    }

    /** getAxisMaximum */
    public float j() {
        return G;
    }

    /** getAxisMinimum */
    public float k() {
        return H;
    }

    public int axisLineColor() {
        return axisLineColor;
    }

    public int gridColor() {
        return gridColor;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public boolean isDrawLabels() {
        return drawLabels;
    }

    public c.b.a.a.f.g formatter() {
        return formatter != null ? formatter : DEFAULT_FORMATTER;
    }

    public String label(int index) {
        return formatter().a(l[index]);
    }

    /** Sets the range from the data (kept where set by hand), widened by spacePercent, and the labels. */
    public void calculate(float dataMin, float dataMax, float spacePercent) {
        float space = Math.abs(dataMax - dataMin) * spacePercent / 100f;
        float min = customMin ? H : dataMin - space;
        float max = customMax ? G : dataMax + space;
        if (max == min) {
            max += 1f;
            min -= 1f;
        }
        H = min;
        G = max;
        n = labelCount;
        l = new float[n];
        for (int k = 0; k < n; k++) {
            // With labelCount 6 and a range of 0 to 100, labels fall at 0, 20, 40, 60, 80 and 100;
            // the library's axis renderer instead rounds the step to a tidy interval unless the
            // count is forced.
            l[k] = min + k * (max - min) / (n - 1);
        }
    }
}
