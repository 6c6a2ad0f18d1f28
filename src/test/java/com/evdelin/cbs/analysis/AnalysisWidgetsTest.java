package com.evdelin.cbs.analysis;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.evdelin.cbs.R;
import com.evdelin.cbs.modules.company.DCFHeaderView;
import com.evdelin.cbs.modules.company.activity.DCFDetailActivity;
import com.evdelin.cbs.widget.chart.line.FinanceItemLineChart;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The gauges and sparklines the analysis screens draw their figures with. */
public class AnalysisWidgetsTest extends AnalysisTestBase {

    /** The bounds of the round rectangles and paths a view draws, in order. */
    private static class Shapes extends Canvas {
        final List<RectF> rounds = new ArrayList<>(), paths = new ArrayList<>();

        static Shapes of(View view) {
            Shapes shapes = new Shapes();
            view.draw(shapes);
            return shapes;
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            rounds.add(new RectF(rect));
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            paths.add(bounds);
        }

        RectF last() {
            return rounds.get(rounds.size() - 1);
        }
    }

    /** Position of a rate within the fixed rates 0..30% widened to -7.5..37.5%. */
    private static float at(double rate) {
        return (float) ((rate + 7.5) / 45);
    }

    /**
     * The DCF gauges put a price at its implied growth rate within the fixed rates widened by a quarter of
     * their span each side: left to right on the bars, bottom to top on the vertical ones.
     */
    @Test
    public void gaugesPlaceThePriceRatesWithinTheWidenedRange() throws Exception {
        DCFDetailActivity.Companion.start(host, false, "600519", "贵州茅台", "¥", null, null, 0);
        Activity dcf = follow(host);
        idle();
        DCFHeaderView header = dcf.findViewById(R.id.dcf_header);
        // current price 11.87%, last year's low 10.24% and high 12.68%
        View bar = header.getDcfLineView();
        Shapes drawn = Shapes.of(bar);
        float width = bar.getWidth(), arrow = 6 * bar.getResources().getDisplayMetrics().density;
        assertEquals(width * at(11.87), drawn.last().centerX(), 1);
        assertEquals(width * at(12.68), drawn.paths.get(0).centerX(), arrow);
        assertEquals(width * at(10.24), drawn.paths.get(1).centerX(), 1);
        View bubble = header.getDcfTipView();
        assertEquals(bubble.getWidth() * at(11.87), Shapes.of(bubble).paths.get(0).centerX(), 1);

        View line = dcf.findViewById(R.id.line_view_vertical);
        assertEquals(line.getHeight() * (1 - at(11.87)), Shapes.of(line).last().centerY(), 1);
        View tip = dcf.findViewById(R.id.tip_view_right);
        assertEquals(tip.getHeight() * (1 - at(11.87)), Shapes.of(tip).paths.get(0).centerY(), 1);
    }

    /** A sparkline runs one point a value across the width, in a range that holds zero, padded by a fifth. */
    @Test
    public void sparklineSpansTheWidthWithZeroInRange() {
        FinanceItemLineChart chart = new FinanceItemLineChart(host);
        chart.setDataStrs(Arrays.asList("2", "--", "8"));
        chart.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(112, View.MeasureSpec.EXACTLY));
        RectF fill = Shapes.of(chart).paths.get(0), line = Shapes.of(chart).paths.get(1);
        // -1.6..9.6 over 112 px: 8 at 16, 2 at 76, zero at 96
        assertEquals(0, line.left, 0.01);
        assertEquals(100, line.right, 0.01);
        assertEquals(16, line.top, 0.01);
        assertEquals(76, line.bottom, 0.01);
        assertEquals(96, fill.bottom, 0.01);
    }
}
