// Stand-in for MPAndroidChart's MarkerView: a layout drawn at the highlighted point of a chart.
package c.b.a.a.d;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import c.b.a.a.g.c_2;
import c.b.a.a.l.e_2;

public class h extends RelativeLayout {
    private final e_2 offset = e_2.a(0f, 0f);

    public h(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    /** refreshContent: subclasses show the entry, then call this to size the marker. */
    public void a(c.b.a.a.e.i entry, c_2 highlight) {
        measureAndLayout();
    }

    private void measureAndLayout() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public e_2 getOffset() {
        return offset;
    }

    /** getOffsetForDrawingAtPoint: the offset, kept from pushing the marker past the left or top edge. */
    public e_2 a(float posX, float posY) {
        e_2 result = e_2.a(getOffset());
        if (posX + result.c_4 < 0) {
            result.c_4 = -posX;
        }
        if (posY + result.d < 0) {
            result.d = -posY;
        }
        return result;
    }

    /** draw: the marker at the point, moved by its offset. */
    public void a(Canvas canvas, float posX, float posY) {
        e_2 moved = a(posX, posY);
        int save = canvas.save();
        canvas.translate(posX + moved.c_4, posY + moved.d);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
