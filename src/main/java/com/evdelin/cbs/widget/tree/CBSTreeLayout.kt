/*
 * Lays out sixteen item views at fixed positions as a connected diagram and feeds touches on it to
 * a scroll and a scale gesture detector. At construction, each node is created with margins
 * computed from the screen size and placed inside lineView. Each node also gets an index tag and a
 * shared touch listener, and the nodes' edge coordinates become point lists handed to lineView
 * through setLineData. bindDupontData later routes each bean to a node by its id, then scales
 * lineView to 1.5 and shifts it left. dispatchTouchEvent reports a short tap by passing this
 * layout's own tag to the registered OnNodeClickListener.
 */
package com.evdelin.cbs.widget.tree

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.DupontBean
import com.evdelin.framework.utils.DensityUtils

/**
 * Property initializers and the init block run top to bottom for every constructor. So the size
 * values, the lazy node delegates and the listener fields must stay declared above init, because
 * initNodeViews reads them there. A property moved below init would still be unset when init runs.
 */
class CBSTreeLayout : RelativeLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Parent of all sixteen nodes and receiver of the line data. It is the view that
     * bindDupontData scales and shifts, so nodes and lines move together.
     */
    internal val lineView = CurveLineView(context)

    internal val spacingLarge = DensityUtils.dp2px(10)
    internal val spacingSmall = DensityUtils.dp2px(5)
    /**
     * Derived from the screen height, and it is the grid step behind every node margin. For
     * example, a 1920 px tall screen gives 320, so columns start at multiples of 160.
     */
    internal val cellWidth = DensityUtils.screenHeight() / 6
    /**
     * Seven node widths plus six large and two small gaps fill the screen width. With a 1080 px
     * screen, spacingLarge 30 and spacingSmall 15, (1080 - 180 - 30) / 7 = 124 after integer
     * division.
     */
    internal val nodeWidth = (DensityUtils.screenWidth() - spacingLarge * 6 - spacingSmall * 2) / 7
    internal val nodeHeight = DensityUtils.dp2px(46)

    private val lineData: ArrayList<ArrayList<Point>> = ArrayList()

    /**
     * Current zoom of lineView; bindDupontData sets it to 1.5, which lies between minScale and
     * maxScale.
     */
    internal var scale: Float = 1f

    internal val maxScale: Float = 5f

    internal val minScale: Float = 1f

    /**
     * Built on first access, which happens in initNodeViews during init. The margins set here are
     * relative to lineView and are the only positions that buildLineData and the margin extensions
     * read.
     */
    private val node1 by lazy { DupontItemView(context).also {
        // The top row sits one node height above the half-cell line, so it ends where node4's row
        // begins. With cellWidth 320 and nodeHeight 138 that is 160 - 138 = 22.
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = cellWidth / 2 - nodeHeight
            // node1, node4, node5 and node6 share this left margin and form the first column; they
            // differ only in topMargin.
            params.leftMargin = cellWidth / 2 + spacingSmall * 2
        }
    } }
    private val node2 by lazy { DupontItemView(context).also {
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = cellWidth / 2 - nodeHeight
            params.leftMargin = cellWidth * 3 / 2 + spacingSmall
        }
    } }
    private val node3 by lazy { DupontItemView(context).also {
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = cellWidth / 2 - nodeHeight
            params.leftMargin = cellWidth * 5 / 2
        }
    } }
    private val node4 by lazy { DupontItemView(context).also {
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = cellWidth / 2
            params.leftMargin = cellWidth / 2 + spacingSmall * 2
        }
    } }
    private val node5 by lazy { DupontItemView(context).also {
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = cellWidth
            params.leftMargin = cellWidth / 2 + spacingSmall * 2
        }
    } }
    private val node6 by lazy { DupontItemView(context).also {
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = cellWidth * 3 / 2
            params.leftMargin = cellWidth / 2 + spacingSmall * 2
        }
    } }
    private val node7 by lazy { DupontItemView(context).also {
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = cellWidth / 2
            params.leftMargin = cellWidth * 3 / 2 + spacingSmall
        }
    } }
    private val node8 by lazy { DupontItemView(context).also {
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = cellWidth / 2
            params.leftMargin = cellWidth * 5 / 2
        }
    } }
    private val node9 by lazy { DupontItemView(context).also {
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = cellWidth
            params.leftMargin = cellWidth * 5 / 2 - spacingLarge
        }
    } }
    private val node10 by lazy { DupontItemView(context).also {
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = cellWidth
            params.leftMargin = cellWidth * 7 / 2 + spacingSmall * 3
        }
    } }
    private val node11 by lazy { DupontItemView(context).also {
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = cellWidth / 2
            params.leftMargin = cellWidth * 7 / 2 + spacingSmall * 3
        }
    } }
    private val node12 by lazy { DupontItemView(context).also {
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = cellWidth / 2
            params.leftMargin = cellWidth * 7 / 2
        }
    } }
    private val node13 by lazy { DupontItemView(context).also {
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = spacingSmall
            // node13, node14 and node15 share this column, with tops at spacingSmall, half a cell
            // plus spacingSmall, and a full cell.
            params.leftMargin = cellWidth * 9 / 2 + spacingSmall * 2
        }
    } }
    private val node14 by lazy { DupontItemView(context).also {
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = cellWidth / 2 + spacingSmall
            params.leftMargin = cellWidth * 9 / 2 + spacingSmall * 2
        }
    } }
    private val node15 by lazy { DupontItemView(context).also {
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = cellWidth
            params.leftMargin = cellWidth * 9 / 2 + spacingSmall * 2
        }
    } }
    private val node16 by lazy { DupontItemView(context).also {
        it.layoutParams = RelativeLayout.LayoutParams(nodeWidth, nodeHeight).also { params ->
            params.topMargin = cellWidth / 2 + spacingSmall
            params.leftMargin = cellWidth * 11 / 2 + spacingSmall * 3
        }
    } }

    /**
     * One instance, given this layout, is set on every node view.
     */
    private val touchListener = TouchTagListener(this)
    private val gestureListener = ScrollListener(this)
    private val scaleListener = ScaleListener(this)
    /**
     * Assigned in init, after gestureListener and scaleListener exist.
     */
    private val gestureDetector: GestureDetector
    private val scaleGestureDetector: ScaleGestureDetector

    init {
        // The hint label is configured but not attached to the layout
        TextView(context).also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            it.setTextColor(it.resources.getColor(R.color.textSecondary))
            it.text = it.resources.getString(R.string.finance_scroll_hint)
            it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_finance_scroll_hand, 0, 0, 0)
            it.layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also { params ->
                params.addRule(ALIGN_PARENT_BOTTOM)
                params.bottomMargin = DensityUtils.dp2px(5)
                params.leftMargin = DensityUtils.dp2px(5)
            }
        }
        // Zero margins make lineView fill this layout until bindDupontData changes its margins.
        lineView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).also {
            it.leftMargin = 0
            it.rightMargin = 0
            it.topMargin = 0
            it.bottomMargin = 0
        }
        addView(lineView)
        // A ViewGroup skips its own drawing by default; this turns drawing back on for the layout.
        setWillNotDraw(false)

        // Runs after lineView is attached, so the nodes join a view that is already a child of
        // this layout.
        initNodeViews()

        gestureDetector = GestureDetector(context, gestureListener)
        scaleGestureDetector = ScaleGestureDetector(context, scaleListener)
    }

    /**
     * Down position in this view's coordinates, compared at the up event to tell a tap from a
     * drag.
     */
    private var touchDownX: Float = 0.0f
    private var touchDownY: Float = 0.0f

    /**
     * Receives whatever value this layout's tag holds when a tap ends.
     */
    interface OnNodeClickListener {
        fun onNodeClick(tag: Any)
    }

    private var nodeClickListener: OnNodeClickListener? = null

    /**
     * Records and compares positions only, then always hands the event on through super, so
     * children and onTouchEvent still see every event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.x
            touchDownY = ev.y
        } else if (ev.action == MotionEvent.ACTION_UP) {
            // A lift counts as a tap only within 20 px of the down point on both axes. Down at
            // (100,100) and up at (115,90) is a tap; up at (125,100) is not.
            if (Math.abs((ev.x - touchDownX)) < 20f && Math.abs((ev.y - touchDownY)) < 20f) {
                // The tag is read here before super dispatches this up event to the children. Any
                // value reported must therefore have been set during earlier events of the same
                // gesture.
                if (tag != null) {
                    nodeClickListener?.onNodeClick(tag)
                }
                // Cleared after every tap, even with no listener set, so the next tap reports
                // nothing unless the tag is set again.
                tag = null
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Reached when no child consumed the event. The scale detector sees each event first.
     * Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming to this
     * view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleGestureDetector.onTouchEvent(event)

        gestureDetector.onTouchEvent(event)

        return true
    }

    /**
     * Passing null removes the listener, and later taps then report nothing.
     */
    fun setOnNodeClickListener(listener: OnNodeClickListener?) {
        nodeClickListener = listener
    }

    /**
     * Must run once: calling addView again with a node that already has a parent would fail.
     */
    private fun initNodeViews() {
        lineView.addView(node1)
        lineView.addView(node2)
        lineView.addView(node3)
        lineView.addView(node4)
        lineView.addView(node5)
        lineView.addView(node6)
        lineView.addView(node7)
        lineView.addView(node8)
        lineView.addView(node9)
        lineView.addView(node10)
        lineView.addView(node11)
        lineView.addView(node12)
        lineView.addView(node13)
        lineView.addView(node14)
        lineView.addView(node15)
        lineView.addView(node16)

        for (index in 0 until lineView.childCount) {
            when (val child = lineView.getChildAt(index)) {
                is DupontItemView -> {
                    // The index is the child position in lineView, so with only the sixteen nodes
                    // present, node1 gets "0" and node16 gets "15".
                    child.tag = index.toString()
                    child.setOnTouchListener(touchListener)
                }
            }
        }

        buildLineData()
    }

    /**
     * Each entry is one point list in lineView's unscaled coordinates, taken from node margins
     * plus nodeWidth and nodeHeight. There are six three-point elbows above single nodes, six
     * four-point links from a node's right-edge midpoint to another node's left-edge midpoint, and
     * five two-point straight links, seventeen in all. lineData is only appended to, so each
     * further call adds another seventeen entries beside those already there.
     */
    fun buildLineData() {
        // Node 1
        lineData.add(arrayListOf(Point(node1.marginLeft + nodeWidth / 2, node1.marginTop), Point(node1.marginLeft + nodeWidth / 2, node1.marginTop - spacingLarge), Point(node1.marginLeft + nodeWidth, node1.marginTop - spacingLarge)))

        // Node 2
        lineData.add(arrayListOf(Point(node2.marginLeft + nodeWidth / 2, node2.marginTop), Point(node2.marginLeft + nodeWidth / 2, node2.marginTop - spacingLarge), Point(node2.marginLeft + nodeWidth, node2.marginTop - spacingLarge)))

        // Node 3
        lineData.add(arrayListOf(Point(node3.marginLeft + nodeWidth / 2, node3.marginTop), Point(node3.marginLeft + nodeWidth / 2, node3.marginTop - spacingLarge), Point(node3.marginLeft + nodeWidth, node3.marginTop - spacingLarge)))

        // Node 7
        lineData.add(arrayListOf(Point(node7.marginLeft + nodeWidth / 2, node7.marginTop), Point(node7.marginLeft + nodeWidth / 2, node7.marginTop - spacingLarge), Point(node7.marginLeft + nodeWidth, node7.marginTop - spacingLarge)))

        // Node 8
        lineData.add(arrayListOf(Point(node8.marginLeft + nodeWidth / 2, node8.marginTop), Point(node8.marginLeft + nodeWidth / 2, node8.marginTop - spacingLarge), Point(node8.marginLeft + nodeWidth, node8.marginTop - spacingLarge)))

        // Node 12
        lineData.add(arrayListOf(Point(node12.marginLeft + nodeWidth / 2, node12.marginTop), Point(node12.marginLeft + nodeWidth / 2, node12.marginTop - spacingLarge), Point(node12.marginLeft + nodeWidth, node12.marginTop - spacingLarge)))


        // Node 4
        lineData.add(arrayListOf(Point(node4.marginLeft + nodeWidth, node4.marginTop + nodeHeight / 2), Point(node9.marginLeft, node4.marginTop + nodeHeight), Point(node4.marginLeft + nodeWidth, node9.marginTop), Point(node9.marginLeft, node9.marginTop + nodeHeight / 2)))

        // Node 6
        lineData.add(arrayListOf(Point(node6.marginLeft + nodeWidth, node6.marginTop + nodeHeight / 2), Point(node9.marginLeft, node6.marginTop), Point(node6.marginLeft + nodeWidth, node9.marginTop + nodeHeight), Point(node9.marginLeft, node9.marginTop + nodeHeight / 2)))

        // Node 10
        lineData.add(arrayListOf(Point(node10.marginLeft + nodeWidth, node10.marginTop + nodeHeight / 2), Point(node14.marginLeft, node14.marginTop), Point(node10.marginLeft + nodeWidth, node10.marginTop + nodeHeight), Point(node14.marginLeft , node14.marginTop + nodeHeight / 2)))

        // Node 11
        lineData.add(arrayListOf(Point(node11.marginLeft + nodeWidth, node11.marginTop + nodeHeight / 2), Point(node14.marginLeft, node14.marginTop + nodeHeight), Point(node11.marginLeft + nodeWidth, node11.marginTop), Point(node14.marginLeft, node14.marginTop + nodeHeight / 2)))

        // Node 13
        lineData.add(arrayListOf(Point(node13.marginLeft + nodeWidth, node13.marginTop + nodeHeight / 2), Point(node16.marginLeft, node13.marginTop + nodeHeight), Point(node13.marginLeft + nodeWidth, node16.marginTop), Point(node16.marginLeft, node16.marginTop + nodeHeight / 2)))

        // Node 15
        lineData.add(arrayListOf(Point(node15.marginLeft + nodeWidth, node15.marginTop + nodeHeight / 2), Point(node16.marginLeft, node16.marginTop + nodeHeight), Point(node15.marginLeft + nodeWidth, node16.marginTop + nodeHeight), Point(node16.marginLeft, node16.marginTop + nodeHeight / 2)))


        // Node1 -> Node 10
        lineData.add(arrayListOf(Point( node1.marginLeft + nodeWidth, node1.marginTop - spacingLarge), Point(node10.marginLeft, node1.marginTop - spacingLarge)))
        // Node 5 -> Node 9
        lineData.add(arrayListOf(Point( node5.marginLeft + nodeWidth, node9.marginTop + nodeHeight / 2), Point(node9.marginLeft, node9.marginTop + nodeHeight / 2)))
        // Node 9 -> Node 13
        lineData.add(arrayListOf(Point( node9.marginLeft + nodeWidth, node9.marginTop + nodeHeight / 2), Point(node13.marginLeft, node13.marginTop + nodeHeight / 2)))
        // Node 8 -> Node 14
        lineData.add(arrayListOf(Point( node8.marginLeft + nodeWidth, node12.marginTop - spacingLarge), Point(node14.marginLeft, node12.marginTop - spacingLarge)))
        // Node 14 -> Node 16
        lineData.add(arrayListOf(Point( node14.marginLeft + nodeWidth, node16.marginTop + nodeHeight / 2), Point(node16.marginLeft, node16.marginTop + nodeHeight / 2)))

        // Elbow example: node7 at left 495 and top 160, with nodeWidth 124 and spacingLarge 30,
        // gives (557,160), (557,130), (619,130). The line rises from the node's top centre and
        // turns right to its right edge.
        lineView.setLineData(lineData)
    }

    /**
     * A null subTitle is passed through to bind unchanged.
     */
    private fun bindNode(bean: DupontBean, node: DupontItemView, subTitle: String? = null) {
        node.bind(bean, subTitle)
    }

    /**
     * Only the bean fields and the node wiring change; no other state is touched until the scale
     * step below.
     */
    fun bindDupontData(dupontData: List<DupontBean>) {
        dupontData.forEach {
            // Ids with no case are ignored, and nodes with no matching bean keep their current
            // content. A repeated id binds the same node again, once per bean, in list order. Only
            // the ids sent to node13, node14 and node15 pass a subtitle.
            when (it.id) {
                "current_ratio" -> bindNode(it, node4)
                "interest_coverage" -> bindNode(it, node6)
                "t_assets_turnover_ratio" -> bindNode(it, node14, "(运营能力)")
                "receivable_turnover_ratio" -> bindNode(it, node2)
                "receivable_turnover_date" -> bindNode(it, node1)
                "inventories_turnover_date" -> bindNode(it, node3)
                "inventories_turnover_ratio" -> bindNode(it, node7)
                "ae_ratio" -> bindNode(it, node13, "(财务能力)")
                "roe" -> bindNode(it, node16)
                "tca_ratio" -> bindNode(it, node10)
                "quick_ratio" -> bindNode(it, node5)
                "net_profit_ratio" -> bindNode(it, node15, "(盈利能力)")
                "operating_profit_ratio" -> bindNode(it, node8)
                "tnca_ratio" -> bindNode(it, node11)
                "gross_margin_ratio" -> bindNode(it, node12)
                "debt_ratio" -> bindNode(it, node9)
            }
        }

        // The view scales about its centre. Each call sets the scale back to 1.5 and sets the
        // margins below, so repeated calls leave lineView in the same place.
        scale = 1.5f
        lineView.scaleX = scale
        lineView.scaleY = scale
        (lineView.layoutParams as? RelativeLayout.LayoutParams)?.let {
            // For example, with a 1080 px screen, 0.5 * 1080 / 2 = 270. leftMargin is set to -270
            // and rightMargin to 270. lineView keeps its MATCH_PARENT width and moves 270 px
            // to the left.
            it.leftMargin = (Math.abs(1 - scale) * -(DensityUtils.screenWidth().toFloat()) / 2f).toInt()
            it.rightMargin = (Math.abs(1 - scale) * (DensityUtils.screenWidth().toFloat()) / 2f).toInt()
            // Assigning layoutParams back requests a new layout, so the changed margins take
            // effect.
            lineView.layoutParams = it
        }
    }

    // Margins read from the node's RelativeLayout.LayoutParams
    private val View.marginLeft: Int
        get() = (layoutParams as RelativeLayout.LayoutParams).leftMargin

    /**
     * Like marginLeft, this holds for the nodes because each lazy block gives them
     * RelativeLayout.LayoutParams; a view with other or null params makes the cast throw.
     */
    private val View.marginTop: Int
        get() = (layoutParams as RelativeLayout.LayoutParams).topMargin

}
