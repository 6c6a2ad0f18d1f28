/*
 * Renders a radar chart onto a Canvas: a background disc, spokes and concentric circles for the
 * web, one closed polygon per visible data set with optional fill and outline, value labels with
 * optional icons, and highlight markers. Every point is placed by passing the chart centre, a
 * radius of (value minus the chart's Y minimum) times the chart factor, and an angle of index
 * times slice angle plus rotation into c.b.a.a.l.i.a, which writes the result into an e_2. The
 * animator phases in b scale the radius (phaseY) and the angle step (phaseX), so the data grows in
 * as they rise. Scratch e_2 objects come from e_2.a and are handed to e_2.b once a pass ends.
 */
package com.evdelin.cbs.widget.chart.radar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import c.b.a.a.e.q;
import c.b.a.a.e.s;
import c.b.a.a.g.c_2;
import c.b.a.a.h.b.i;
import c.b.a.a.k.h;
import c.b.a.a.l.e_2;
import c.b.a.a.l.j;

/**
 * The two Path fields are scratch objects that are reset and refilled on each use rather than
 * allocated per draw.
 */
public class RadarChartRenderer extends h {
    /** color of the disc drawn behind the web */
    public int backgroundColor = -1;
    /** the [c.b.a.a.c.h] that this renderer renders */
    protected c.b.a.a.c.h chart;
    protected Paint webPaint;
    protected Paint highlightPaint;
    protected Path linePath = new Path();
    /** path used for the highlight circle */
    protected Path highlightPath = new Path();

    public RadarChartRenderer(c.b.a.a.c.h chart, c.b.a.a.a.a_2 animator, j viewPortHandler) {
        super(animator, viewPortHandler);

        this.chart = chart;

        d = new Paint(Paint.ANTI_ALIAS_FLAG);
        d.setStyle(Paint.Style.STROKE);
        d.setStrokeWidth(2f);
        d.setColor(Color.rgb(255, 187, 115));

        webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        webPaint.setStyle(Paint.Style.STROKE);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void a(Canvas canvas) {
        q radarData = (q) chart.getData();

        // mostEntries is the r() count of the set returned by e(); drawDataSet uses it to decide
        // whether a set's outline runs back to the centre.
        int mostEntries = radarData.e().r();

        for (i set : radarData.c()) {

            // Hidden sets are skipped entirely, so they are neither filled nor stroked.
            if (set.isVisible()) {
                drawDataSet(canvas, set, mostEntries);
            }
        }
    }

    protected void drawDataSet(Canvas canvas, i dataSet, int mostEntries) {

        float phaseX = this.b.a();
        float phaseY = this.b.b();

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        e_2 center = chart.getCenterOffsets();
        e_2 pOut = e_2.a(0, 0);
        // linePath is shared by all sets, and resetting it here stops one set's outline from
        // carrying into the next.
        Path surface = this.linePath;
        surface.reset();

        // Tracks whether the path has a start point yet: the first usable point uses moveTo and
        // every later one uses lineTo.
        boolean hasMovedToPoint = false;

        for (int j = 0; j < dataSet.r(); j++) {

            // The inherited paint c_4 takes each entry's color in turn, so when the outline is
            // stroked below it carries the color of the last entry.
            c_4.setColor(dataSet.e(j));

            s e = dataSet.c(j);

            // With 5 entries, slice angle 72, phaseX 1 and rotation 270, entry j sits at angle
            // j*72+270; at phaseX 0.5 the same entry sits at j*36+270, bunching points toward the
            // start while animating.
            c.b.a.a.l.i.a(center,
                    (e.c() - chart.getYChartMin()) * factor * phaseY,
                    j * sliceangle * phaseX + chart.getRotationAngle(),
                    pOut);

            // A NaN x leaves the entry out of the polygon; if the first entries are NaN, the first
            // valid one becomes the start point.
            if (Float.isNaN(pOut.c_4)) {
                continue;
            }

            if (!hasMovedToPoint) {
                surface.moveTo(pOut.c_4, pOut.d);
                hasMovedToPoint = true;
            } else {
                surface.lineTo(pOut.c_4, pOut.d);
            }
        }

        // Only sets with more entries than mostEntries get an extra edge back to the centre before
        // the path closes.
        if (dataSet.r() > mostEntries) {
            surface.lineTo(center.c_4, center.d);
        }

        surface.close();

        // When G() is true the closed area is filled, with the drawable from F() if there is one,
        // otherwise with color C() at alpha D().
        if (dataSet.G()) {

            Drawable drawable = dataSet.F();

            if (drawable != null) {
                a(canvas, surface, drawable);
            }
            else {
                a(canvas, surface, dataSet.C(), dataSet.D());
            }
        }

        c_4.setStrokeWidth(dataSet.E());
        c_4.setStyle(Paint.Style.STROKE);

        // draw the line (only if filled is disabled or alpha is below 255)
        if (!dataSet.G() || dataSet.D() < 255) {
            canvas.drawPath(surface, c_4);
        }

        // center and pOut are handed to e_2.b only after their last use in this pass.
        e_2.b(center);
        e_2.b(pOut);
    }

    @Override
    public void b(Canvas canvas) {
        drawWeb(canvas);
    }

    protected void drawWeb(Canvas canvas) {

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();
        float rotationangle = chart.getRotationAngle();

        e_2 center = chart.getCenterOffsets();

        // draw the web lines that come from the center
        webPaint.setStrokeWidth(chart.getWebLineWidth());
        webPaint.setColor(chart.getWebColor());
        // setAlpha must follow setColor, because setColor also replaces the alpha with the color's
        // own.
        webPaint.setAlpha(chart.getWebAlpha());

        // xIncrements picks which spokes are drawn: a skip count of 1 gives 2, so with 6 entries
        // spokes appear at indices 0, 2 and 4.
        final int xIncrements = 1 + chart.getSkipWebLineCount();
        int maxEntryCount = chart.getData().e().r();

        e_2 pOut = e_2.a(0, 0);
        int labelCount = chart.getYAxis().n;
        // The disc radius comes from the last value in the y-axis array l, so labelCount must be
        // at least 1; with a last value of 100, minimum 0 and factor 2 the radius is 200 pixels.
        float yRadius = (chart.getYAxis().l[labelCount - 1] - chart.getYChartMin()) * factor;
        // A new Paint is built on each call to fill the disc, and the disc is drawn first so
        // spokes and circles lie on top of it.
        Paint paint = new Paint();
        paint.setColor(backgroundColor);
        canvas.drawCircle(center.c_4, center.d, yRadius, paint);

        for (int i = 0; i < maxEntryCount; i += xIncrements) {

            // Spokes use the full Y range times factor and ignore the animator phases, so the web
            // stays full size while the data animates.
            c.b.a.a.l.i.a(center, chart.getYRange() * factor,
                    i * sliceangle + rotationangle, pOut);

            canvas.drawLine(center.c_4, center.d, pOut.c_4, pOut.d, webPaint);
        }
        e_2.b(pOut);

        // draw the inner-web
        webPaint.setStrokeWidth(chart.getWebLineWidthInner());
        webPaint.setColor(chart.getWebColorInner());
        webPaint.setAlpha(chart.getWebAlpha());

        e_2 pIn = e_2.a(0, 0);
        e_2 pOut2 = e_2.a(0, 0);

        for (int j = 0; j < labelCount; j++) {

            // The inner web is drawn as circles, one per y-axis value at (value minus minimum)
            // times factor, drawn after and so over the spokes.
            float r = (chart.getYAxis().l[j] - chart.getYChartMin()) * factor;

            canvas.drawCircle(center.c_4, center.d, r, webPaint);
        }
        e_2.b(pIn);
        e_2.b(pOut2);
    }

    @Override
    public void c(Canvas canvas) {

        float phaseX = this.b.a();
        float phaseY = this.b.b();

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        e_2 center = chart.getCenterOffsets();
        e_2 pOut = e_2.a(0, 0);
        e_2 pIcon = e_2.a(0, 0);
        // Each label is lifted above its point by the result of c.b.a.a.l.i.a(5f).
        float yOffset = c.b.a.a.l.i.a(5f);

        // Sets for which b(dataSet) is false get no labels or icons, and a(dataSet) runs before
        // anything is drawn for each accepted set.
        for (int i = 0; i < chart.getData().b(); i++) {

            i dataSet = (i) chart.getData().a(i);

            if (!b(dataSet)) {
                continue;
            }

            a(dataSet);

            c.b.a.a.f.g formatter = dataSet.q();

            // The icon offset from s() is copied, both parts passed through c.b.a.a.l.i.a, and the
            // copy released once this set is done.
            e_2 iconsOffset = e_2.a(dataSet.s());
            iconsOffset.c_4 = c.b.a.a.l.i.a(iconsOffset.c_4);
            iconsOffset.d = c.b.a.a.l.i.a(iconsOffset.d);

            for (int j = 0; j < dataSet.r(); j++) {

                s e = dataSet.c(j);

                // Labels use the same radius and angle formula as the polygon, so they move with
                // the animation.
                float r = (e.c() - chart.getYChartMin()) * factor * phaseY;
                c.b.a.a.l.i.a(center, r, j * sliceangle * phaseX + chart.getRotationAngle(), pOut);

                // Labels are drawn only when m() is true, each in the per-entry color from a(j).
                if (dataSet.m()) {
                    String label = formatter.a(e);
                    float x = pOut.c_4;
                    float y = pOut.d - yOffset;
                    int color = dataSet.a(j);
                    drawValue(canvas, label, x, y, color);
                }

                if (e.b() != null && dataSet.g()) {

                    Drawable drawable = e.b();

                    // The icon radius adds the offset's d part, and the offset's c_4 part is then
                    // added to y, moving the icon down the screen for positive values.
                    c.b.a.a.l.i.a(center, (e.c()) * factor * phaseY + iconsOffset.d,
                            j * sliceangle * phaseX + chart.getRotationAngle(), pIcon);
                    pIcon.d += iconsOffset.c_4;

                    drawable.copyBounds(new Rect());
                    // The drawable is sized to its intrinsic bounds at the origin and the canvas
                    // translated so its centre lands on pIcon; restoreToCount undoes the
                    // translation before the next entry.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    int saveCount = canvas.save();
                    canvas.translate(pIcon.c_4 - drawable.getIntrinsicWidth() / 2, pIcon.d - drawable.getIntrinsicHeight() / 2);
                    drawable.draw(canvas);
                    canvas.restoreToCount(saveCount);
                }
            }

            e_2.b(iconsOffset);
        }

        e_2.b(center);
        e_2.b(pOut);
        e_2.b(pIcon);
    }

    /**
     * Draws the value of the chart entry to the canvas.
     */
    public void drawValue(Canvas canvas, String valueText, float x, float y, int color) {
        e.setColor(color);
        canvas.drawText(valueText, x, y, e);
    }

    @Override
    public void b() {
    }

    @Override
    public void a(Canvas canvas, c_2[] indices) {

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        e_2 center = chart.getCenterOffsets();
        e_2 pOut = e_2.a(0, 0);
        q radarData = (q) chart.getData();

        for (c_2 high : indices) {

            // The set comes from high.b() and the entry from f() truncated to int; a null set or
            // one where u() is false is skipped.
            i set = radarData.a(high.b());

            if (set == null || !set.u()) continue;

            s e = set.c((int) high.f());

            if (a(e, set)) {

                float y = e.c() - chart.getYChartMin();

                // The position uses the animator's current phases so the marker sits on the
                // animated point, and high.a records that pixel position on the highlight.
                c.b.a.a.l.i.a(center, y * factor * b.b(),
                        high.f() * sliceangle * b.a() + chart.getRotationAngle(),
                        pOut);

                high.a(pOut.c_4, pOut.d);

                // draw the lines
                a(canvas, pOut.c_4, pOut.d, set);

                // The circle is drawn only when O() allows it and both coordinates are numbers.
                if (set.O() && !Float.isNaN(pOut.c_4) && !Float.isNaN(pOut.d)) {

                    int color = set.N();
                    // When N() equals 1122867 the set's first color e(0) is used instead; an alpha
                    // from L() below 255 is then merged in through a_2.a.
                    if (color == 1122867) color = set.e(0);

                    if (set.L() < 255) {
                        color = c.b.a.a.l.a_2.a(color, set.L());
                    }

                    // draw the highlight circle
                    drawHighlightCircle(canvas,
                            pOut,
                            set.K(),
                            set.R(),
                            set.J(),
                            color,
                            set.H());
                }
            }
        }

        e_2.b(center);
        e_2.b(pOut);
    }


    /**
     * Both radii go through c.b.a.a.l.i.a first; the outer circle is added clockwise and the inner
     * counter-clockwise, so under the default winding fill the inner disc stays empty and the fill
     * forms a ring, or a full disc when innerRadius is 0 or less.
     */
    public void drawHighlightCircle(Canvas canvas, e_2 point, float innerRadius, float outerRadius, int fillColor, int strokeColor, float strokeWidth) {
        canvas.save();

        outerRadius = c.b.a.a.l.i.a(outerRadius);
        innerRadius = c.b.a.a.l.i.a(innerRadius);

        // A fill or stroke color equal to 1122867 skips that part, so passing it for both draws
        // nothing.
        if (fillColor != 1122867) {
            Path p = this.highlightPath;
            p.reset();
            p.addCircle(point.c_4, point.d, outerRadius, Path.Direction.CW);

            if (innerRadius > 0.f) {
                p.addCircle(point.c_4, point.d, innerRadius, Path.Direction.CCW);
            }

            highlightPaint.setColor(fillColor);
            highlightPaint.setStyle(Paint.Style.FILL);

            canvas.drawPath(p, highlightPaint);
        }

        if (strokeColor != 1122867) {
            highlightPaint.setColor(strokeColor);
            highlightPaint.setStyle(Paint.Style.STROKE);
            highlightPaint.setStrokeWidth(c.b.a.a.l.i.a(strokeWidth));

            canvas.drawCircle(point.c_4, point.d, outerRadius, highlightPaint);
        }

        canvas.restore();
    }
}
