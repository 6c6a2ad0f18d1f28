// Stand-in for MPAndroidChart's XAxisRenderer: the x axis line, grid lines and labels.
package c.b.a.a.k;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import c.b.a.a.l.e_2;
import c.b.a.a.l.j;

public class m extends n {
    /** mXAxis */
    protected c.b.a.a.d.i h;
    final c.b.a.a.l.g transformer;
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public m(j viewPortHandler, c.b.a.a.d.i xAxis, c.b.a.a.l.g transformer) {
        super(viewPortHandler);
        h = xAxis;
        this.transformer = transformer;
    }

    /** computeSize: takes the axis text size and colour into the label paint. */
    public void b() {
        textPaint.setTextSize(h.b());
        textPaint.setColor(h.a());
    }

    /** renderAxisLabels */
    public void a(Canvas canvas) {
        if (!h.isEnabled() || !h.isDrawLabels()) {
            return;
        }
        boolean bottom = h.position() == c.b.a.a.d.i.a_2.BOTTOM;
        RectF box = a_5.contentRect();
        float y = bottom ? box.bottom + h.yOffset() : box.top - h.yOffset();
        e_2 anchor = e_2.a(0.5f, bottom ? 0f : 1f);
        for (int k = 0; k < h.n; k++) {
            a(canvas, h.label(k), transformer.pixelX(h.l[k]), y, anchor, 0f);
        }
    }

    /** drawLabel: the text placed by its anchor (fractions of its width and height) at x, y. */
    protected void a(Canvas canvas, String text, float x, float y, e_2 anchor, float angleDegrees) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float left = x - textPaint.measureText(text) * anchor.c_4;
        float top = y - (metrics.descent - metrics.ascent) * anchor.d;
        int save = canvas.save();
        canvas.rotate(angleDegrees, x, y);
        canvas.drawText(text, left, top - metrics.ascent, textPaint);
        canvas.restoreToCount(save);
    }

    /** renderAxisLine and renderGridLines */
    public void b(Canvas canvas) {
        if (!h.isEnabled()) {
            return;
        }
        RectF box = a_5.contentRect();
        if (h.isDrawGridLines()) {
            linePaint.setColor(h.gridColor());
            for (int k = 0; k < h.n; k++) {
                float x = transformer.pixelX(h.l[k]);
                canvas.drawLine(x, box.top, x, box.bottom, linePaint);
            }
        }
        if (h.isDrawAxisLine()) {
            linePaint.setColor(h.axisLineColor());
            float y = h.position() == c.b.a.a.d.i.a_2.BOTTOM ? box.bottom : box.top;
            canvas.drawLine(box.left, y, box.right, y, linePaint);
        }
    }

    /** renderLimitLines: this stand-in's axes hold no limit lines. */
    public void d(Canvas canvas) {
    }
}
