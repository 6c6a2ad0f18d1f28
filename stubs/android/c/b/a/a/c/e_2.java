// Stand-in for MPAndroidChart's LineChart (with BarLineChartBase): lines over x and y axes; a touch highlights the nearest entry.
package c.b.a.a.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import c.b.a.a.d.j;
import c.b.a.a.g.c_2;
import c.b.a.a.h.a.d_2;

public class e_2 extends f<c.b.a.a.e.j> implements d_2 {
    /** mPinchZoomEnabled */
    protected boolean I;
    /** mLeftAxisTransformer */
    protected c.b.a.a.l.g i0;
    /** mXAxisRenderer */
    protected c.b.a.a.k.m k0;

    // Set in g(), which runs before field initializers of this class would.
    private j axisLeft, axisRight;
    private Paint axisPaint;
    /**
     * The scale and drag flags are stored, but nothing in this stub reads them, so touches never
     * pan or zoom. MPAndroidChart, by contrast, moves its viewport on drag and pinch.
     */
    private boolean scaleXEnabled, scaleYEnabled, dragEnabled;
    private float visibleXMin, visibleXMax;

    public e_2(Context context) {
        super(context);
    }

    public e_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public e_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void g() {
        super.g();
        axisLeft = new j();
        axisRight = new j();
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scaleXEnabled = scaleYEnabled = dragEnabled = true;
        visibleXMax = Float.MAX_VALUE;
        i0 = new c.b.a.a.l.g(t);
        k0 = new c.b.a.a.k.m(t, i, i0);
        r = new c.b.a.a.k.g(this, u, t);
    }

    public c.b.a.a.e.j getLineData() {
        return b;
    }

    public c.b.a.a.l.g getTransformer() {
        return i0;
    }

    public j getAxisLeft() {
        return axisLeft;
    }

    public j getAxisRight() {
        return axisRight;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** The x range shown is kept between the minimum and maximum, counted from the smallest x. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXMax = range;
    }

    public void setVisibleXRangeMinimum(float range) {
        visibleXMin = range;
    }

    @Override
    protected void prepare() {
        float[] bounds = b.bounds();
        // The visible range is applied by cutting the x axis at bounds[0] plus the maximum
        // (widened to at least the minimum), so later entries cannot be scrolled to.
        // MPAndroidChart instead limits the zoomed viewport and lets the user scroll.
        float xMax = Math.max(Math.min(bounds[1], bounds[0] + visibleXMax), bounds[0] + visibleXMin);
        i.calculate(bounds[0], xMax, 0f);
        axisLeft.calculate(bounds[2], bounds[3], 10f);
        axisRight.calculate(bounds[2], bounds[3], 10f);
        i0.setRanges(i.H, i.G, axisLeft.H, axisLeft.G);
        float min = c.b.a.a.l.i.a(10f), top = min, bottom = min;
        if (i.isEnabled() && i.isDrawLabels()) {
            axisPaint.setTextSize(i.b());
            Paint.FontMetrics metrics = axisPaint.getFontMetrics();
            float height = metrics.descent - metrics.ascent + i.yOffset();
            if (i.position() == c.b.a.a.d.i.a_2.BOTTOM) {
                bottom += height;
            } else {
                top += height;
            }
        }
        t.setOffsets(min + labelSpace(axisLeft), top, min + labelSpace(axisRight), bottom);
    }

    private float labelSpace(j axis) {
        if (!axis.isEnabled() || !axis.isDrawLabels() || axis.position() == j.b_2.INSIDE_CHART) {
            return 0f;
        }
        axisPaint.setTextSize(axis.b());
        float width = 0f;
        for (int k = 0; k < axis.n; k++) {
            width = Math.max(width, axisPaint.measureText(axis.label(k)));
        }
        return width + axis.xOffset();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        k0.b();
        k0.b(canvas);
        drawYAxis(canvas, axisLeft, true, false);
        drawYAxis(canvas, axisRight, false, false);
        int save = canvas.save();
        canvas.clipRect(t.contentRect());
        r.a(canvas);
        if (A != null && A.length > 0) {
            r.a(canvas, A);
        }
        canvas.restoreToCount(save);
        r.b(canvas);
        k0.d(canvas);
        k0.a(canvas);
        drawYAxis(canvas, axisLeft, true, true);
        drawYAxis(canvas, axisRight, false, true);
        r.c(canvas);
    }

    /** Grid and axis lines, or else the labels, of a y axis. */
    private void drawYAxis(Canvas canvas, j axis, boolean left, boolean labels) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF box = t.contentRect();
        if (!labels) {
            if (axis.isDrawGridLines()) {
                axisPaint.setColor(axis.gridColor());
                for (int k = 0; k < axis.n; k++) {
                    float y = axisY(axis, axis.l[k]);
                    canvas.drawLine(box.left, y, box.right, y, axisPaint);
                }
            }
            if (axis.isDrawAxisLine()) {
                axisPaint.setColor(axis.axisLineColor());
                float x = left ? box.left : box.right;
                canvas.drawLine(x, box.top, x, box.bottom, axisPaint);
            }
            return;
        }
        if (!axis.isDrawLabels()) {
            return;
        }
        boolean inside = axis.position() == j.b_2.INSIDE_CHART;
        axisPaint.setTextSize(axis.b());
        axisPaint.setColor(axis.a());
        axisPaint.setTextAlign(left == inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float edge = left ? box.left : box.right;
        float x = left == inside ? edge + axis.xOffset() : edge - axis.xOffset();
        for (int k = 0; k < axis.n; k++) {
            canvas.drawText(axis.label(k), x, axisY(axis, axis.l[k]) + axis.b() / 2.5f, axisPaint);
        }
        axisPaint.setTextAlign(Paint.Align.LEFT);
    }

    private float axisY(j axis, float value) {
        RectF box = t.contentRect();
        return box.bottom - (value - axis.H) / (axis.G - axis.H) * box.height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (b == null) {
            return false;
        }
        int action = event.getActionMasked();
        // Every down and move picks a highlight, or clears it when none is found. There is no tap
        // detection, drag or pinch as in MPAndroidChart's touch listener.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            c_2 highlight = highlightAt(event.getX(), event.getY());
            A = highlight == null ? null : new c_2[]{highlight};
            invalidate();
        }
        return true;
    }

    /** Among the sets' entries nearest the touched x, the one drawn closest to the touched y. */
    private c_2 highlightAt(float px, float py) {
        float x = i0.valueX(px);
        c_2 best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < b.b(); s++) {
            c.b.a.a.h.b.e_2 set = b.a(s);
            c.b.a.a.e.i entry = set.isVisible() && set.u() ? set.entryForX(x) : null;
            if (entry != null && Math.abs(i0.pixelY(entry.c()) - py) < bestDistance) {
                bestDistance = Math.abs(i0.pixelY(entry.c()) - py);
                best = new c_2(entry.d(), s);
            }
        }
        return best;
    }
}
