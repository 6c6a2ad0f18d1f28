// Stand-in for MPAndroidChart's ILineScatterCandleRadarDataSet and ILineRadarDataSet: highlight, line and fill settings.
package c.b.a.a.h.b;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

public interface g<T extends c.b.a.a.e.i> extends d_2<T> {
    /** getHighLightColor */
    int x();

    /** getDashPathEffectHighlight */
    DashPathEffect y();

    /** getHighlightLineWidth */
    float z();

    /** Whether highlight lines cross the highlighted point. */
    boolean highlightIndicators();

    /** isDrawFilledEnabled */
    boolean G();

    /** getFillDrawable */
    Drawable F();

    /** getFillColor */
    int C();

    /** getFillAlpha */
    int D();

    /** getLineWidth */
    float E();
}
