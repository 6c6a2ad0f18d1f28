/*
 * Three-tab header (CN, HK, US) inflated from view_tab_hot_company. A click on a title runs
 * updateSelection with that tab's index (0, 1 or 2) to restyle all three tabs at once, then passes
 * the same index to the callback given to setItemSelectedHolder. The class sets no initial
 * selection itself, so until the first click the look comes from the layout.
 */
package com.evdelin.cbs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evdelin.cbs.R

class HotCompanyTabIndicator : LinearLayout {
    /**
     * Each of the three constructors repeats the same inflate-and-bind steps and then wires the
     * clicks. A change to the layout ids must be made in all three, and the listeners must be set
     * only after the views are found.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_hot_company, this)
        tvCNHot = findViewById(R.id.tv_cn_hot)
        tvHKHot = findViewById(R.id.tv_hk_hot)
        tvUSHot = findViewById(R.id.tv_us_hot)
        viewTabCN = findViewById(R.id.view_tab_cn)
        viewTabHK = findViewById(R.id.view_tab_hk)
        viewTabUS = findViewById(R.id.view_tab_us)
        llHK = findViewById(R.id.ll_hk)
        llUS = findViewById(R.id.ll_us)
        setUpClickListeners()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_hot_company, this)
        tvCNHot = findViewById(R.id.tv_cn_hot)
        tvHKHot = findViewById(R.id.tv_hk_hot)
        tvUSHot = findViewById(R.id.tv_us_hot)
        viewTabCN = findViewById(R.id.view_tab_cn)
        viewTabHK = findViewById(R.id.view_tab_hk)
        viewTabUS = findViewById(R.id.view_tab_us)
        llHK = findViewById(R.id.ll_hk)
        llUS = findViewById(R.id.ll_us)
        setUpClickListeners()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_hot_company, this)
        tvCNHot = findViewById(R.id.tv_cn_hot)
        tvHKHot = findViewById(R.id.tv_hk_hot)
        tvUSHot = findViewById(R.id.tv_us_hot)
        viewTabCN = findViewById(R.id.view_tab_cn)
        viewTabHK = findViewById(R.id.view_tab_hk)
        viewTabUS = findViewById(R.id.view_tab_us)
        llHK = findViewById(R.id.ll_hk)
        llUS = findViewById(R.id.ll_us)
        setUpClickListeners()
    }

    /**
     * While this is null, clicks still restyle the tabs but notify nobody; setting it again
     * replaces the earlier listener.
     */
    private var itemSelectedHolder: ((index: Int) -> Unit)? = null


    /**
     * Every constructor body assigns these, which is why they can be non-null vals without
     * initializers.
     */
    val tvCNHot: TextView
    val tvHKHot: TextView
    val tvUSHot: TextView
    val viewTabCN: View
    val viewTabHK: View
    val viewTabUS: View
    val llHK: LinearLayout
    val llUS: LinearLayout


    fun setItemSelectedHolder(hold: (index: Int) -> Unit) {
        itemSelectedHolder = hold
    }

    /**
     * Sets the left margin of the HK and US containers to dis pixels and reassigns the params so
     * the change is laid out. The cast assumes their params are LinearLayout.LayoutParams and
     * throws otherwise.
     */
    fun setTitleDistance(dis: Int) {
        (llHK.layoutParams as LayoutParams).apply {
            leftMargin = dis
        }.run {
            llHK.layoutParams = this
        }
        (llUS.layoutParams as LayoutParams).apply {
            leftMargin = dis
        }.run {
            llUS.layoutParams = this
        }
    }

    private fun setUpClickListeners() {
        tvCNHot.setOnClickListener {
            updateSelection(0)
            itemSelectedHolder?.invoke(0)
        }
        tvHKHot.setOnClickListener {
            updateSelection(1)
            itemSelectedHolder?.invoke(1)
        }
        tvUSHot.setOnClickListener {
            updateSelection(2)
            itemSelectedHolder?.invoke(2)
        }
    }

    /**
     * The matching title gets selected state, PrimaryColor text and fake bold, and its underline
     * view is shown. The others get TextPrimaryColor and INVISIBLE, which keeps their space so the
     * row does not shift. An index outside 0..2 would leave every tab unselected.
     */
    private fun updateSelection(index: Int) {
        tvCNHot.isSelected = index == 0
        tvHKHot.isSelected = index == 1
        tvUSHot.isSelected = index == 2
        viewTabCN.visibility = if (index == 0) View.VISIBLE else View.INVISIBLE
        viewTabHK.visibility = if (index == 1) View.VISIBLE else View.INVISIBLE
        viewTabUS.visibility = if (index == 2) View.VISIBLE else View.INVISIBLE
        tvCNHot.setTextColor(
            context.resources.getColor(
                if (index == 0) {
                    R.color.PrimaryColor
                } else {
                    R.color.TextPrimaryColor
                }
            )
        )
        tvHKHot.setTextColor(
            context.resources.getColor(
                if (index == 1) {
                    R.color.PrimaryColor
                } else {
                    R.color.TextPrimaryColor
                }
            )
        )
        tvUSHot.setTextColor(
            context.resources.getColor(
                if (index == 2) {
                    R.color.PrimaryColor
                } else {
                    R.color.TextPrimaryColor
                }
            )
        )
        tvCNHot.paint.isFakeBoldText = index == 0
        tvHKHot.paint.isFakeBoldText = index == 1
        tvUSHot.paint.isFakeBoldText = index == 2
    }
}
