/*
 * Draws a five-by-five colored score grid with axis lines, arrowheads and text labels, and can
 * mark one cell with CBS and PE text. The init block derives every size from the screen width,
 * builds the arrow paths and label views, and then buildGrid adds the 25 cells before the six
 * labels. As a result, children 0 to 24 are the cells in row-major order from the top-left.
 * markScore relies on that child order to find a cell by index, and onDraw paints the axes over
 * the same geometry the cells use.
 */
package com.evdelin.cbs.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdelin.cbs.R
import com.evdelin.framework.utils.DensityUtils

/**
 * Every size is computed once from the screen width rather than from this view's measured width.
 */
class CBSGridLayoutView : RelativeLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    //画笔
    private val gridPaint: Paint = Paint().apply {
        color = Color.BLACK
        // Integer division halves the pixel count before conversion; for example, 3 px per dp
        // gives a 1 px stroke.
        strokeWidth = (DensityUtils.dp2px(1) / 2).toFloat()
    }


    /**
     * The gap separates neighboring cells and also offsets the axes from the cell edges.
     */
    private val gap: Int = DensityUtils.dp2px(3)
    /**
     * Six equal columns share the width, one for the left labels and five for the grid, after five
     * gaps and 30dp are subtracted. For example, a 1080 px screen at 3 px per dp gives (1080 - 45
     * - 90) / 6 = 157 px.
     */
    private val cellSize: Int
    private val topOffset: Int = DensityUtils.dp2px(30)
    private val axisTop: Int = DensityUtils.dp2px(15)
    private val axisBottom: Int
    private val axisRight: Int
    private val arrowSize: Int = DensityUtils.dp2px(3)
    private val yArrow: Path
    private val xArrow: Path
    private val goodStatusLabel: TextView
    private val companyStatusLabel: TextView
    private val badStatusLabel: TextView
    private val overheatedLabel: TextView
    private val priceStatusLabel: TextView
    private val undervaluedLabel: TextView

    init {
        //格子边上约30dp
        cellSize = (DensityUtils.getScreenWidth() - gap * 5 - DensityUtils.dp2px(30)) / 6
        // The x axis sits one gap below the bottom of the fifth row, because five rows and five
        // gaps are stacked from topOffset.
        axisBottom = topOffset + (cellSize + gap) * 5
        axisRight = DensityUtils.getScreenWidth() - DensityUtils.dp2px(15)
        // Triangle with its tip at the right end of the x axis, pointing right; the paint's
        // default fill style fills it.
        xArrow = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            moveTo(axisRight.toFloat(), axisBottom.toFloat())
            lineTo(axisRight - arrowSize.toFloat(), axisBottom - arrowSize.toFloat())
            lineTo(axisRight - arrowSize.toFloat(), axisBottom + arrowSize.toFloat())
            close()
        }
        // Triangle with its tip at the top of the y axis, which runs along x = cellSize, one gap
        // left of the first grid column.
        yArrow = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            moveTo(cellSize.toFloat(), axisTop.toFloat())
            lineTo(cellSize.toFloat() + arrowSize, axisTop.toFloat() + arrowSize)
            lineTo(cellSize.toFloat() - arrowSize, axisTop.toFloat() + arrowSize)
            close()
        }

        goodStatusLabel = TextView(context).apply {
            // Narrower than a cell by a seventh, so the right-aligned text stays clear of the y
            // axis line at x = cellSize.
            layoutParams = RelativeLayout.LayoutParams(cellSize - cellSize / 7, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = topOffset + cellSize / 5
            }
            setGravity(Gravity.RIGHT)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(resources.getColor(R.color.cbs_grid_blue_dark))
            setText("状况\n良好")
        }

        companyStatusLabel = TextView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(cellSize - cellSize / 7, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = topOffset + (cellSize + gap) * 2
            }
            setGravity(Gravity.RIGHT)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(resources.getColor(R.color.cbs_grid_green))
            setText("公司\n经营\n状况")
        }

        badStatusLabel = TextView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(cellSize - cellSize / 7, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                // Aligned with the fifth row, raised by one gap and lowered by a fifth of a cell.
                topMargin = topOffset + (cellSize + gap) * 4 - gap + cellSize / 5
            }
            setGravity(Gravity.RIGHT)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(resources.getColor(R.color.cbs_grid_red_dark))
            setText("状况\n不好")
        }

        overheatedLabel = TextView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(cellSize, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = cellSize + gap
                // The bottom labels start just under the x axis, at axisBottom minus one gap plus
                // a fifth of a cell. Their left margins place them under grid columns 0, 2 and 4.
                topMargin = topOffset + (cellSize + gap) * 5 - gap + cellSize / 5
                bottomMargin = DensityUtils.dp2px(10)
            }
            setGravity(Gravity.RIGHT)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(resources.getColor(R.color.cbs_grid_red_dark))
            setText("价格过热")
        }

        priceStatusLabel = TextView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(cellSize, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = (cellSize + gap) * 3
                topMargin = topOffset + (cellSize + gap) * 5 - gap + cellSize / 5
            }
            setGravity(Gravity.RIGHT)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(resources.getColor(R.color.cbs_grid_green))
            setText("价格状况")
        }

        undervaluedLabel = TextView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(cellSize, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = (cellSize + gap) * 5
                topMargin = topOffset + (cellSize + gap) * 5 + cellSize / 5
            }
            setGravity(Gravity.RIGHT)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(resources.getColor(R.color.cbs_grid_blue_dark))
            setText("价格低估")
        }

        // ViewGroups skip onDraw by default, so without this the axes and arrows would not appear.
        setWillNotDraw(false)

        // Cells must be added before the labels so that child indexes 0 to 24 match the cell
        // indexes markScore computes.
        buildGrid()
    }

    /**
     * The score string is parsed as a float and truncated, so "7.9" selects score 7. Unparseable
     * input becomes -1 and is ignored like any score below 1.
     */
    fun markScore(cbsScoreStr: String, cbs: String, pe: String) {
        val cbsScore: Int = try {
            cbsScoreStr.toFloat().toInt()
        } catch (e: NumberFormatException) {
            -1
        }

        if (cbsScore < 1) {
            return
        }

        // Scores count from the bottom-left cell, left to right, then upward. Score 7 gives 6, row
        // 5 - 1 - 1 = 3, column 1, index 16; score 1 lands on index 20 and score 25 on index 4.
        val score = cbsScore - 1
        val row = 5 - (score / 5) - 1
        val column = score % 5
        // Above 25 the row turns negative, so the index is negative, getChildAt returns null and
        // nothing is marked. The index never exceeds 24, so the labels cannot be hit.
        val index = row * 5 + column

        (getChildAt(index) as? RelativeLayout)?.let {
            // Vertical stack centered in the cell with a 2dp left inset, holding the CBS and PE
            // lines in white 9sp text.
            val linearLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = DensityUtils.dp2px(2)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
            }

            TextView(linearLayout.context).apply {
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                linearLayout.addView(this)
                text = "CBS:$cbs"
            }

            TextView(linearLayout.context).apply {
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                linearLayout.addView(this)
                text = "PE:$pe"
            }
            // The overlay is added inside the chosen cell, so it is placed within that cell and
            // sits on its background color.
            it.addView(linearLayout)
        }
    }


    /**
     * The axes meet at (cellSize, axisBottom), below and left of the grid's bottom-left cell, and
     * run right to axisRight and up to axisTop.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //横坐标
        canvas.drawLine(cellSize.toFloat(), axisBottom.toFloat(), axisRight.toFloat(), axisBottom.toFloat(), gridPaint)
        //纵坐标
        canvas.drawLine(cellSize.toFloat(), axisTop.toFloat(), cellSize.toFloat(), axisBottom.toFloat(), gridPaint)

        //横坐标箭头
        canvas.drawPath(xArrow, gridPaint)

        //纵坐标箭头
        canvas.drawPath(yArrow, gridPaint)
    }

    /**
     * Maps a row-major index (0 is top-left, 4 is top-right) to a color resource id, which
     * buildGrid then resolves. Indexes 15 to 24 fall through to green.
     */
    private fun cellColor(index: Int): Int {
        when (index) {
            0, 5, 10, 11 -> return R.color.cbs_grid_red_dark
            1, 2, 6, 7, 12, 13, 14 -> return R.color.cbs_grid_red
            3, 8, 9 -> return R.color.cbs_grid_red_very_light
            4 -> return R.color.cbs_grid_blue_dark
            else -> return R.color.cbs_grid_green
        }
    }

    private fun buildGrid() {
        (0..24).forEach {
            val cell = RelativeLayout(context)
            val row = it / 5
            val column = it % 5
            cell.layoutParams = RelativeLayout.LayoutParams(cellSize, cellSize).apply {
                // The column is shifted by one so that the first column stays free for the row
                // labels.
                leftMargin = (column + 1) * (cellSize + gap)
                topMargin = row * (cellSize + gap) + topOffset
            }
            cell.setBackgroundColor(resources.getColor(cellColor(it)))
            addView(cell)
        }

        addView(goodStatusLabel)

        addView(companyStatusLabel)

        addView(badStatusLabel)

        addView(overheatedLabel)

        addView(priceStatusLabel)

        addView(undervaluedLabel)
    }
}
