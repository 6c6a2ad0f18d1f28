// Stand-in for MPAndroidChart's IRadarDataSet: the highlight circle settings.
package c.b.a.a.h.b;

public interface i extends g<c.b.a.a.e.s> {
    /** isDrawHighlightCircleEnabled */
    boolean O();

    /** getHighlightCircleStrokeColor */
    int N();

    /** getHighlightCircleStrokeAlpha */
    int L();

    /** getHighlightCircleInnerRadius */
    float K();

    /** getHighlightCircleOuterRadius */
    float R();

    /** getHighlightCircleFillColor */
    int J();

    /** getHighlightCircleStrokeWidth */
    float H();
}
