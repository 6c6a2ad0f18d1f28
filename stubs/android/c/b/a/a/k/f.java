// Stand-in for MPAndroidChart's DataRenderer: the paints and drawing steps of a chart's data.
package c.b.a.a.k;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import c.b.a.a.a.a_2;
import c.b.a.a.g.c_2;
import c.b.a.a.h.b.d_2;
import c.b.a.a.l.j;

public abstract class f extends n {
    /** mAnimator */
    protected a_2 b;
    /** mRenderPaint */
    protected Paint c_4;
    /** mHighlightPaint */
    protected Paint d;
    /** mValuePaint */
    protected Paint e;

    public f(a_2 animator, j viewPortHandler) {
        super(viewPortHandler);
        b = animator;
        c_4 = new Paint(Paint.ANTI_ALIAS_FLAG);
        d = new Paint(Paint.ANTI_ALIAS_FLAG);
        d.setStyle(Paint.Style.STROKE);
        d.setStrokeWidth(2f);
        d.setColor(Color.rgb(255, 187, 115));
        e = new Paint(Paint.ANTI_ALIAS_FLAG);
        e.setColor(Color.rgb(63, 63, 63));
        e.setTextAlign(Paint.Align.CENTER);
        e.setTextSize(c.b.a.a.l.i.a(9f));
    }

    /** getPaintHighlight */
    public Paint a() {
        return d;
    }

    /** initBuffers */
    public abstract void b();

    /** drawData */
    public abstract void a(Canvas canvas);

    /** drawValues */
    public abstract void c(Canvas canvas);

    /** drawExtras */
    public abstract void b(Canvas canvas);

    /** drawHighlighted */
    public abstract void a(Canvas canvas, c_2[] highlights);

    /** applyValueTextStyle */
    protected void a(d_2<?> set) {
        // Only the size is applied; the library's version also sets the set's typeface.
        e.setTextSize(set.valueTextSize());
    }
}
