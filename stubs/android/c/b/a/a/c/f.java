// Stand-in for MPAndroidChart's Chart: the chart view holding data, x axis, renderer, highlights and marker.
package c.b.a.a.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import c.b.a.a.a.a_2;
import c.b.a.a.d.i;
import c.b.a.a.g.c_2;
import c.b.a.a.h.b.d_2;
import c.b.a.a.l.e_2;
import c.b.a.a.l.j;

public abstract class f<T extends c.b.a.a.e.h<? extends d_2<? extends c.b.a.a.e.i>>> extends ViewGroup {
    /** mData */
    protected T b;
    /** mXAxis */
    protected i i;
    /** mXAxis, under its second decompiled name */
    protected i i_3;
    /** mRenderer */
    protected c.b.a.a.k.f r;
    /** mViewPortHandler */
    protected j t;
    /** mAnimator */
    protected a_2 u;
    /** mIndicesToHighlight */
    protected c_2[] A;

    private final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private c.b.a.a.d.b legend, description;
    private c.b.a.a.d.h marker;

    public f(Context context) {
        super(context);
        g();
    }

    public f(Context context, AttributeSet attrs) {
        super(context, attrs);
        g();
    }

    public f(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        g();
    }

    /** init: makes the parts; subclasses add theirs after calling it. */
    protected void g() {
        setWillNotDraw(false);
        u = new a_2(animation -> postInvalidate());
        t = new j();
        i = new i();
        i_3 = i;
        legend = new c.b.a.a.d.b();
        description = new c.b.a.a.d.b();
        noDataPaint.setColor(Color.rgb(247, 189, 51));
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setTextSize(c.b.a.a.l.i.a(12f));
    }

    /** Axis ranges and content offsets for the current data. */
    protected abstract void prepare();

    protected abstract void drawChart(Canvas canvas);

    public c.b.a.a.d.b getLegend() {
        return legend;
    }

    public c.b.a.a.d.b getDescription() {
        return description;
    }

    public i getXAxis() {
        return i;
    }

    public T getData() {
        return b;
    }

    public void setData(T data) {
        b = data;
        A = null;
        if (data != null) {
            prepare();
            if (r != null) {
                r.b();
            }
        }
        invalidate();
    }

    public void setMarker(c.b.a.a.d.h marker) {
        this.marker = marker;
    }

    public j getViewPortHandler() {
        return t;
    }

    public e_2 getCenterOffsets() {
        RectF box = t.contentRect();
        return e_2.a(box.centerX(), box.centerY());
    }

    /** animateX */
    public void a(int durationMillis) {
        u.animateX(durationMillis);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = (int) c.b.a.a.l.i.a(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightSpec)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        t.setChartDimens(w, h);
    }

    /**
     * Empty body: child views are never laid out here, whereas the library's Chart lays out each
     * child over the chart's full size.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (b == null) {
            canvas.drawText("暂无数据", getWidth() / 2f, getHeight() / 2f, noDataPaint);
            return;
        }
        prepare();
        drawChart(canvas);
        drawMarkers(canvas);
    }

    /** The entry a highlight points at: the one nearest its x. */
    protected c.b.a.a.e.i entryFor(c_2 highlight) {
        d_2<?> set = b.a(highlight.b());
        return set == null ? null : set.entryForX(highlight.f());
    }

    private void drawMarkers(Canvas canvas) {
        if (marker == null || A == null) {
            return;
        }
        for (c_2 highlight : A) {
            d_2<?> set = b.a(highlight.b());
            c.b.a.a.e.i entry = entryFor(highlight);
            // Markers go wherever the highlight was drawn, with no check that the point lies
            // inside the content area; the library's Chart skips such highlights and also honours
            // a draw-markers switch.
            if (set == null || entry == null || set.indexOf(entry) >= set.r() * u.a()) {
                continue;
            }
            marker.a(entry, highlight);
            marker.a(canvas, highlight.getDrawX(), highlight.getDrawY());
        }
    }
}
