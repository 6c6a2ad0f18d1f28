// Stand-in for MPAndroidChart's RadarChart (with PieRadarChartBase): values on spokes round a centre, over a web.
package c.b.a.a.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import c.b.a.a.d.j;
import c.b.a.a.g.c_2;

public class h extends f<c.b.a.a.e.q> {
    /** mXAxisRenderer */
    protected c.b.a.a.k.o a0;

    // Set in g(), which runs before field initializers of this class would.
    private j yAxis;
    private float webLineWidth, webLineWidthInner;
    private int webColor, webColorInner;

    public h(Context context) {
        super(context);
    }

    public h(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public h(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The data renderer (r) is set by the subclass. */
    @Override
    protected void g() {
        super.g();
        yAxis = new j();
        webLineWidth = c.b.a.a.l.i.a(2.5f);
        webLineWidthInner = c.b.a.a.l.i.a(1.5f);
        webColor = Color.rgb(122, 122, 122);
        webColorInner = webColor;
        a0 = new c.b.a.a.k.o(t, i, this);
    }

    public j getYAxis() {
        return yAxis;
    }

    /** In dp */
    public void setWebLineWidth(float width) {
        webLineWidth = c.b.a.a.l.i.a(width);
    }

    /** In dp */
    public void setWebLineWidthInner(float width) {
        webLineWidthInner = c.b.a.a.l.i.a(width);
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    public float getWebLineWidth() {
        return webLineWidth;
    }

    public float getWebLineWidthInner() {
        return webLineWidthInner;
    }

    public int getWebColor() {
        return webColor;
    }

    public int getWebColorInner() {
        return webColorInner;
    }

    public int getWebAlpha() {
        // Fixed at 150, the library's default; the library's RadarChart can change it with
        // setWebAlpha, which this stub lacks.
        return 150;
    }

    public int getSkipWebLineCount() {
        // Fixed at 0; the library's setSkipWebLineCount is absent here.
        return 0;
    }

    /** The first spoke points up. */
    public float getRotationAngle() {
        // Fixed, where the library lets setRotationAngle and touch rotation change it.
        return 270f;
    }

    public float getSliceAngle() {
        c.b.a.a.h.b.i set = b == null ? null : b.e();
        return 360f / Math.max(1, set == null ? 0 : set.r());
    }

    /** Pixels per value unit. */
    public float getFactor() {
        RectF box = t.contentRect();
        return Math.min(box.width(), box.height()) / 2f / getYRange();
    }

    public float getYChartMin() {
        return yAxis.H;
    }

    public float getYRange() {
        return yAxis.G - yAxis.H;
    }

    @Override
    protected void prepare() {
        float[] bounds = b.bounds();
        yAxis.calculate(bounds[2], bounds[3], 10f);
        float offset = c.b.a.a.l.i.a(10f);
        if (i.isEnabled() && i.isDrawLabels() && b.e() != null) {
            Paint paint = new Paint();
            paint.setTextSize(i.b());
            float label = paint.getFontSpacing();
            for (int k = 0; k < b.e().r(); k++) {
                label = Math.max(label, paint.measureText(i.formatter().a(k)));
            }
            offset += label;
        }
        t.setOffsets(offset, offset, offset, offset);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        a0.b();
        a0.a(canvas);
        if (r == null || b.e() == null) {
            return;
        }
        r.b(canvas);
        r.a(canvas);
        if (A != null && A.length > 0) {
            r.a(canvas, A);
        }
        // No y-axis labels, legend or description follow, unlike the library's RadarChart.
        r.c(canvas);
    }

    /** A radar highlight's x is the entry's index. */
    @Override
    protected c.b.a.a.e.i entryFor(c_2 highlight) {
        c.b.a.a.h.b.i set = b.a(highlight.b());
        int index = (int) highlight.f();
        return set == null || index < 0 || index >= set.r() ? null : set.c(index);
    }
}
