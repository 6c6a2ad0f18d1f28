/*
 * Shows a marker listing a price row and five band rows (+2SD, +1SD, TL, -1SD, -2SD) for one index
 * of the chart data, and draws a coloured connector from each value's height on the chart to its
 * row. The content call a(e, highlight) reads the six values, formats the rows, moves the price
 * row to its rank among the bands and computes paddingTop. The draw call a(canvas, posX, posY)
 * then picks a side, pads and shifts the marker, and draws it; onDraw uses side and the stored
 * values for the connectors. The content call has to run first, or every row and connector uses 0.
 */
package com.evdelin.cbs.widget.chart.line

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import c.b.a.a.d.h
import c.b.a.a.e.i
import c.b.a.a.e.j
import com.evdelin.cbs.R
import com.evdelin.cbs.modules.company.CompanyLineChart
import com.evdelin.cbs.util.ssbSetTextSizeColor
import com.evdelin.cbs.util.formatPrice
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.framework.utils.DensityUtils

/**
 * The lineChart argument is stored in chart only at the end of the second init block; nothing
 * earlier in construction reads chart.
 */
class SdMarkerView(context: Context, layoutId: Int, lineChart: CompanyLineChart) :
    h(context, layoutId) {

    /**
     * This and the five band values start at 0 and are replaced on each content call; a lookup
     * that throws leaves 0 instead.
     */
    private var price = 0.0f

    private var sd2Value = 0.0f

    private var sd1Value = 0.0f

    private var meanValue = 0.0f

    private var sdNeg1Value = 0.0f

    private var sdNeg2Value = 0.0f

    /**
     * Top padding of the first child, computed in the content call and applied in the draw call.
     */
    private var paddingTop = 0

    /**
     * 0 draws connectors from the left edge, 1 from the right edge; set in the draw call just
     * before draw(canvas), so onDraw reads the current value.
     */
    private var side = 0

    init {
        // the layout has to provide the date row
        findViewById<View>(R.id.tv_date) as TextView
    }

    /**
     * Built in code rather than taken from the layout, so it can be removed and reinserted among
     * the band rows.
     */
    private val priceView = TextView(context)

    private val sd2View = findViewById<View>(R.id.tv_sd2) as TextView

    private val sd1View = findViewById<View>(R.id.tv_sd1) as TextView

    private val meanView = findViewById<View>(R.id.tv_sd0) as TextView

    private val sdNeg1View = findViewById<View>(R.id.tv_sdsub1) as TextView

    private val sdNeg2View = findViewById<View>(R.id.tv_sdsub2) as TextView

    private var chart: CompanyLineChart

    /**
     * Used as left, right and bottom padding, as the connector length, and as the left-edge
     * threshold.
     */
    private val edgeMargin = DensityUtils.dp2px(15)

    private val textSize = DensityUtils.dp2px(15)

    /**
     * Row height used to centre the six rows and to aim each connector at the middle of its row.
     */
    private val rowSpacing = DensityUtils.dp2px(19).toFloat()

    private val linePaint = Paint().apply {
        strokeWidth = DensityUtils.dp2px(2).toFloat()
        color = Color.RED
        isAntiAlias = true
    }

    /**
     * The round cap makes each point a 5 dp dot at the chart end of its connector.
     */
    private val pointPaint = Paint().apply {
        strokeWidth = DensityUtils.dp2px(5).toFloat()
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }

    /**
     * Slot 5 of the list from chart.data's c() holds the price and slots 0 to 4 hold +2SD down to
     * -2SD; each is read at the index taken from e.d().
     */
    override fun a(e: i, highlight: c.b.a.a.g.c_2) {
        // content
        val index = e.d().toInt()
        // Any exception, such as a failed cast or an index outside the slot, gives 0 for that
        // value only, so the other rows still fill.
        price = try {
            val data = chart.data as j
            (data.c()[5] as c.b.a.a.h.b.e_2).c(index).c()
        } catch (e: Exception) {
            0.0f
        }
        sd2Value = try {
            val data = chart.data as j
            (data.c()[0] as c.b.a.a.h.b.e_2).c(index).c()
        } catch (e: Exception) {
            0.0f
        }
        sd1Value = try {
            val data = chart.data as j
            (data.c()[1] as c.b.a.a.h.b.e_2).c(index).c()
        } catch (e: Exception) {
            0.0f
        }
        meanValue = try {
            val data = chart.data as j
            (data.c()[2] as c.b.a.a.h.b.e_2).c(index).c()
        } catch (e: Exception) {
            0.0f
        }
        sdNeg1Value = try {
            val data = chart.data as j
            (data.c()[3] as c.b.a.a.h.b.e_2).c(index).c()
        } catch (e: Exception) {
            0.0f
        }
        sdNeg2Value = try {
            val data = chart.data as j
            (data.c()[4] as c.b.a.a.h.b.e_2).c(index).c()
        } catch (e: Exception) {
            0.0f
        }

        // text
        priceView.text = SpannableStringBuilder("股价：${formatPrice(price.toString())}").apply {
            // The start offset equals the label's character count (3 here, 5 for the SD labels, 3
            // for TL), so the range begins at the formatted number.
            ssbSetTextSizeColor(textSize, Color.BLACK, 3, length, true)
        }
        sd2View.text = SpannableStringBuilder("+2SD：${formatPrice(sd2Value.toString())}").apply {
            ssbSetTextSizeColor(textSize, Color.BLACK, 5, length, true)
        }
        sd1View.text = SpannableStringBuilder("+1SD：${formatPrice(sd1Value.toString())}").apply {
            ssbSetTextSizeColor(textSize, Color.BLACK, 5, length, true)
        }
        meanView.text = SpannableStringBuilder("TL：${formatPrice(meanValue.toString())}").apply {
            ssbSetTextSizeColor(textSize, Color.BLACK, 3, length, true)
        }
        sdNeg1View.text = SpannableStringBuilder("-1SD：${formatPrice(sdNeg1Value.toString())}").apply {
            ssbSetTextSizeColor(textSize, Color.BLACK, 5, length, true)
        }
        sdNeg2View.text = SpannableStringBuilder("-2SD：${formatPrice(sdNeg2Value.toString())}").apply {
            ssbSetTextSizeColor(textSize, Color.BLACK, 5, length, true)
        }

        // Ranks the price against the bands from the top; e.g. bands 15, 13, 11, 9, 7 and price 12
        // give 2, since 12 is not above 15 or 13 but is above 11. A price equal to a band falls
        // below it.
        val position = when {
            price > sd2Value -> 0
            price > sd1Value -> 1
            price > meanValue -> 2
            price > sdNeg1Value -> 3
            price > sdNeg2Value -> 4
            else -> 5
        }

        val layout = getChildAt(0) as? LinearLayout
        if (layout != null) {
            if (priceView.parent == layout) {
                // A view that already has a parent cannot be added again, so the price row is
                // detached before reinsertion.
                layout.removeView(priceView)
            }
            // The +1 keeps index 0 for the layout's first child; rank 2 places the price row at
            // index 3, after +2SD and +1SD if those follow the first child.
            layout.addView(priceView, position + 1)
        }

        // Half of what is left of viewPortHandler.f() after six rows; e.g. f() 400 px and
        // rowSpacing 57 px give (400 - 342) / 2 = 29.
        paddingTop = ((chart.viewPortHandler.f() - rowSpacing * 6) / 2).toInt()

        super.a(e, highlight)
    }

    override fun getOffset(): c.b.a.a.l.e_2 {
        // Built from 0 and minus half the marker height; e.g. height 300 gives -150.
        return c.b.a.a.l.e_2.a(0f, -height / 2f)
    }

    init {
        priceView.apply {
            // A fixed id; this is the only view given one in code here.
            id = 1
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColor(context.resources.getColor(R.color.cbs_black))
            val padding = DensityUtils.dp2px(2)
            setPadding(padding, padding, padding, padding)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        // A ViewGroup skips onDraw by default; this lets the connectors be drawn.
        setWillNotDraw(false)

        val textColor = context.resources.getColor(R.color.cbs_text_primary)

        priceView.setRoundBackground(
            DensityUtils.dp2px(1),
            DensityUtils.dp2px(1),
            context.resources.getColor(R.color.cbs_black),
            textColor
        )

        sd2View.setRoundBackground(
            DensityUtils.dp2px(1),
            DensityUtils.dp2px(1),
            context.resources.getColor(R.color.cbs_blue50),
            textColor
        )

        sd1View.setRoundBackground(
            DensityUtils.dp2px(1),
            DensityUtils.dp2px(1),
            context.resources.getColor(R.color.cbs_red50),
            textColor
        )

        meanView.setRoundBackground(
            DensityUtils.dp2px(1),
            DensityUtils.dp2px(1),
            context.resources.getColor(R.color.cbs_blue50),
            textColor
        )

        sdNeg1View.setRoundBackground(
            DensityUtils.dp2px(1),
            DensityUtils.dp2px(1),
            context.resources.getColor(R.color.cbs_green50),
            textColor
        )

        sdNeg2View.setRoundBackground(
            DensityUtils.dp2px(1),
            DensityUtils.dp2px(1),
            context.resources.getColor(R.color.highlight_link),
            textColor
        )

        chart = lineChart
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Connectors span edgeMargin px, from x 0 on the left side or from measuredWidth inward on
        // the right side.
        val startX = if (side == 0) 0f else measuredWidth.toFloat()
        val endX = if (side == 0) edgeMargin.toFloat() else (measuredWidth - edgeMargin).toFloat()

        val yMax = chart.axisRight.j()
        val yMin = chart.axisRight.k()
        val yRange = yMax - yMin

        //SD2
        linePaint.color = resources.getColor(chart.chartColor[0])
        pointPaint.color = resources.getColor(chart.chartColor[0])
        // Linear mapping where a value equal to k() gives f() + i() and one equal to j() gives
        // i(); e.g. k 10, j 20, f 400, i 20 and value 15 give 400 * 0.5 + 20 = 220.
        val sd2Y =
            chart.viewPortHandler.f() * (1 - (sd2Value - chart.axisRight.k()) / yRange) + chart.viewPortHandler.i()
        // Ends at the row's top plus half a row, so the row must already be laid out for its y to
        // be current.
        canvas.drawLine(startX, sd2Y, endX, sd2View.y + rowSpacing / 2, linePaint)
        canvas.drawPoint(startX, sd2Y, pointPaint)

        //SD1
        linePaint.color = resources.getColor(chart.chartColor[1])
        pointPaint.color = resources.getColor(chart.chartColor[1])
        val sd1Y =
            chart.viewPortHandler.f() * (1 - (sd1Value - chart.axisRight.k()) / yRange) + chart.viewPortHandler.i()
        canvas.drawLine(startX, sd1Y, endX, sd1View.y + rowSpacing / 2, linePaint)
        canvas.drawPoint(startX, sd1Y, pointPaint)

        //MEAN
        linePaint.color = resources.getColor(chart.chartColor[2])
        pointPaint.color = resources.getColor(chart.chartColor[2])
        val meanY =
            chart.viewPortHandler.f() * (1 - (meanValue - chart.axisRight.k()) / yRange) + chart.viewPortHandler.i()
        canvas.drawLine(startX, meanY, endX, meanView.y + rowSpacing / 2, linePaint)
        canvas.drawPoint(startX, meanY, pointPaint)

        //SubSD1
        linePaint.color = resources.getColor(chart.chartColor[3])
        pointPaint.color = resources.getColor(chart.chartColor[3])
        val subSd1Y =
            chart.viewPortHandler.f() * (1 - (sdNeg1Value - chart.axisRight.k()) / yRange) + chart.viewPortHandler.i()
        canvas.drawLine(startX, subSd1Y, endX, sdNeg1View.y + rowSpacing / 2, linePaint)
        canvas.drawPoint(startX, subSd1Y, pointPaint)

        //SubSD2
        linePaint.color = resources.getColor(chart.chartColor[4])
        pointPaint.color = resources.getColor(chart.chartColor[4])
        val subSd2Y =
            chart.viewPortHandler.f() * (1 - (sdNeg2Value - chart.axisRight.k()) / yRange) + chart.viewPortHandler.i()
        canvas.drawLine(startX, subSd2Y, endX, sdNeg2View.y + rowSpacing / 2, linePaint)
        canvas.drawPoint(startX, subSd2Y, pointPaint)

        //PRICE
        linePaint.color = resources.getColor(chart.chartColor[5])
        pointPaint.color = resources.getColor(chart.chartColor[5])
        val priceY =
            chart.viewPortHandler.f() * (1 - (price - chart.axisRight.k()) / yRange) + chart.viewPortHandler.i()
        canvas.drawLine(startX, priceY, endX, priceView.y + rowSpacing / 2, linePaint)
        canvas.drawPoint(startX, priceY, pointPaint)
    }

    override fun a(canvas: Canvas, posX: Float, posY: Float) {
        val offset = a(posX, posY)
        val saveId = canvas.save()
        val translationX: Float
        // With width 400, chart width 1000, posX 700 and offset x 0, 700 + 400 > 1000, so the
        // marker flips right and is shifted to 300, ending at posX.
        if (offset.c_4 + posX + width > chart.width) {
            (getChildAt(0) as? LinearLayout)?.gravity = Gravity.RIGHT
            side = 1
            translationX = posX - width
        } else if (offset.c_4 + posX < edgeMargin) {
            (getChildAt(0) as? LinearLayout)?.gravity = Gravity.LEFT
            side = 0
            translationX = posX + offset.c_4
        } else {
            (getChildAt(0) as? LinearLayout)?.gravity = Gravity.LEFT
            side = 0
            translationX = posX + offset.c_4
        }

        // the vertical position is evaluated, but the marker is only shifted horizontally
        if (offset.d + posY + height > chart.height) {
            chart.height - height
        } else {
            (offset.d + posY).compareTo(edgeMargin.toFloat())
        }

        (getChildAt(0) as? LinearLayout)?.setPadding(
            edgeMargin,
            paddingTop,
            edgeMargin,
            edgeMargin
        )

        // Only the x shift is applied, so the marker's top stays at the canvas origin.
        canvas.translate(translationX, 0f)
        draw(canvas)
        // Restores the canvas saved above so the translation does not carry into later drawing.
        canvas.restoreToCount(saveId)
    }

}
