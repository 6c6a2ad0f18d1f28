// Stand-in for MPAndroidChart's LineRadarRenderer: fills the area inside a path.
package c.b.a.a.k;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import c.b.a.a.a.a_2;
import c.b.a.a.l.j;

public abstract class h extends i {
    public h(a_2 animator, j viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** drawFilledPath with a drawable spread over the content area. */
    protected void a(Canvas canvas, Path path, Drawable drawable) {
        int save = canvas.save();
        canvas.clipPath(path);
        RectF box = a_5.contentRect();
        drawable.setBounds((int) box.left, (int) box.top, (int) box.right, (int) box.bottom);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }

    /** drawFilledPath with a colour and an alpha. */
    protected void a(Canvas canvas, Path path, int color, int alpha) {
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(c.b.a.a.l.a_2.a(color, alpha));
        canvas.drawPath(path, fill);
    }
}
