// Stand-in for MPAndroidChart's LineScatterCandleRadarRenderer (with BarLineScatterCandleBubbleRenderer): value checks and highlight lines.
package c.b.a.a.k;

import android.graphics.Canvas;
import android.graphics.RectF;

import c.b.a.a.a.a_2;
import c.b.a.a.h.b.d_2;
import c.b.a.a.h.b.g;
import c.b.a.a.l.j;

public abstract class i extends f {
    public i(a_2 animator, j viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** shouldDrawValues */
    protected boolean b(d_2<?> set) {
        return set.isVisible() && (set.m() || set.g());
    }

    /** isInBoundsX: the entry is among those the x animation has revealed. */
    protected boolean a(c.b.a.a.e.i entry, d_2<?> set) {
        return entry != null && set.indexOf(entry) >= 0 && set.indexOf(entry) < set.r() * b.a();
    }

    /** drawHighlightLines: a vertical and a horizontal line through the point. */
    protected void a(Canvas canvas, float x, float y, g<?> set) {
        d.setColor(set.x());
        d.setStrokeWidth(set.z());
        d.setPathEffect(set.y());
        if (!set.highlightIndicators()) {
            return;
        }
        RectF box = a_5.contentRect();
        canvas.drawLine(x, box.top, x, box.bottom, d);
        canvas.drawLine(box.left, y, box.right, y, d);
    }
}
