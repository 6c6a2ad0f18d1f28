/*
 * RelativeLayout that paints a white rounded card behind its children, with a shadow offset
 * downward and an optional half-dp border. The card is inset shadowInset from every edge, so the
 * shadow's blur and offset stay inside the view.
 */
package com.evdelin.cbs.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.evdelin.cbs.R
import com.evdelin.framework.utils.DensityUtils

class ShadowLayout : RelativeLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val fillPaint = Paint()
    private val borderPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = DensityUtils.dpToPx(1) / 2f
        isAntiAlias = true
    }

    init {
        // A ViewGroup skips onDraw unless willNotDraw is cleared, so without this no card would
        // appear.
        setWillNotDraw(false)
        fillPaint.color = Color.WHITE
        fillPaint.setShadowLayer(
            DensityUtils.dpToPx(6).toFloat(),
            0f,
            DensityUtils.dpToPx(5).toFloat(),
            resources.getColor(R.color.ShadowColor)
        )
    }

    private val cornerRadius = DensityUtils.dpToPx(5).toFloat()
    private var showBorder = false
    private val shadowInset = DensityUtils.dpToPx(10).toFloat()

    /**
     * A null color keeps the border color already set.
     */
    fun setBorder(show: Boolean, color: Int? = null) {
        color?.let { borderPaint.color = it  }
        showBorder = show
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rect = RectF(
            0f + shadowInset,
            0f + shadowInset,
            width.toFloat() - shadowInset,
            height.toFloat() - shadowInset
        )
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint)
        if (showBorder) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint)
        }
    }
}
