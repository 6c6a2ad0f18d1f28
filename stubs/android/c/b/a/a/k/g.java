// Stand-in for MPAndroidChart's LineChartRenderer: each line data set as a path, with its fill, values and highlights.
package c.b.a.a.k;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import c.b.a.a.a.a_2;
import c.b.a.a.e.j;
import c.b.a.a.g.c_2;
import c.b.a.a.h.a.d_2;
import c.b.a.a.h.b.e_2;

public class g extends h {
    private final d_2 provider;

    public g(d_2 chart, a_2 animator, c.b.a.a.l.j viewPortHandler) {
        super(animator, viewPortHandler);
        provider = chart;
    }

    @Override
    public void b() {
    }

    @Override
    public void a(Canvas canvas) {
        j data = provider.getLineData();
        if (data == null) {
            return;
        }
        c.b.a.a.l.g transformer = provider.getTransformer();
        for (e_2 set : data.c()) {
            int count = (int) Math.ceil(set.r() * b.a());
            if (!set.isVisible() || count < 1) {
                continue;
            }
            // Entries are joined by straight segments only; the library also draws cubic,
            // horizontal bezier and stepped lines as the set's mode asks.
            Path line = new Path();
            for (int k = 0; k < count; k++) {
                c.b.a.a.e.i entry = set.c(k);
                float x = transformer.pixelX(entry.d()), y = transformer.pixelY(entry.c() * b.b());
                if (k == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.G() && count > 1) {
                Path fill = new Path(line);
                fill.lineTo(transformer.pixelX(set.c(count - 1).d()), a_5.e());
                fill.lineTo(transformer.pixelX(set.c(0).d()), a_5.e());
                fill.close();
                if (set.F() != null) {
                    a(canvas, fill, set.F());
                } else {
                    a(canvas, fill, set.C(), set.D());
                }
            }
            c_4.setStyle(Paint.Style.STROKE);
            c_4.setColor(set.e(0));
            c_4.setStrokeWidth(set.E());
            canvas.drawPath(line, c_4);
        }
    }

    @Override
    public void c(Canvas canvas) {
        j data = provider.getLineData();
        if (data == null) {
            return;
        }
        c.b.a.a.l.g transformer = provider.getTransformer();
        float lift = c.b.a.a.l.i.a(5f);
        for (e_2 set : data.c()) {
            if (!b(set) || !set.m()) {
                continue;
            }
            a(set);
            int count = (int) Math.ceil(set.r() * b.a());
            for (int k = 0; k < count; k++) {
                c.b.a.a.e.i entry = set.c(k);
                e.setColor(set.a(k));
                // No icons are drawn and no bounds check is made, whereas the library's renderer
                // draws entry icons when enabled and skips values outside the content area.
                canvas.drawText(set.q().a(entry.c()), transformer.pixelX(entry.d()),
                        transformer.pixelY(entry.c() * b.b()) - lift, e);
            }
        }
    }

    /** drawExtras: circles are kept as a setting only; this stand-in draws none. */
    @Override
    public void b(Canvas canvas) {
    }

    @Override
    public void a(Canvas canvas, c_2[] highlights) {
        j data = provider.getLineData();
        if (data == null) {
            return;
        }
        c.b.a.a.l.g transformer = provider.getTransformer();
        for (c_2 highlight : highlights) {
            e_2 set = data.a(highlight.b());
            if (set == null || !set.u()) {
                continue;
            }
            c.b.a.a.e.i entry = set.entryForX(highlight.f());
            if (!a(entry, set)) {
                continue;
            }
            float x = transformer.pixelX(entry.d()), y = transformer.pixelY(entry.c() * b.b());
            highlight.a(x, y);
            a(canvas, x, y, set);
        }
    }
}
