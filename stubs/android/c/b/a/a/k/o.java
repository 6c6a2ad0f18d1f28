// Stand-in for MPAndroidChart's XAxisRendererRadarChart: one label outside the web at each spoke.
package c.b.a.a.k;

import android.graphics.Canvas;
import android.graphics.Paint;

import c.b.a.a.l.e_2;
import c.b.a.a.l.j;

public class o extends m {
    private final c.b.a.a.c.h chart;

    public o(j viewPortHandler, c.b.a.a.d.i xAxis, c.b.a.a.c.h chart) {
        super(viewPortHandler, xAxis, null);
        this.chart = chart;
    }

    @Override
    public void a(Canvas canvas) {
        if (!h.isEnabled() || !h.isDrawLabels() || chart.getData() == null || chart.getData().e() == null) {
            return;
        }
        int count = chart.getData().e().r();
        e_2 center = chart.getCenterOffsets();
        e_2 out = e_2.a(0f, 0f);
        e_2 anchor = e_2.a(0.5f, 0.25f);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float radius = chart.getYRange() * chart.getFactor();
        for (int k = 0; k < count; k++) {
            String label = h.formatter().a(k);
            c.b.a.a.l.i.a(center, radius + textPaint.measureText(label) / 2f,
                    chart.getSliceAngle() * k + chart.getRotationAngle(), out);
            // Labels are always drawn unrotated in this stub, unlike MPAndroidChart, which applies
            // the x axis label rotation angle.
            a(canvas, label, out.c_4, out.d - (metrics.descent - metrics.ascent) / 2f, anchor, 0f);
        }
    }
}
