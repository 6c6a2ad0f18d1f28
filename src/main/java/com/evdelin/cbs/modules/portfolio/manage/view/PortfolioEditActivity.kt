/*
 * Switches between a stock list fragment and a portfolio list fragment inside one container, using
 * two tabs and a finish button. onCreate adds the stock fragment, or after recreation shows the
 * existing one and hides any portfolio fragment, then marks the stock tab selected. Tab clicks
 * swap the selected state and call showStockFragment or showPortfolioFragment, which hide
 * currentFragment and show the chosen one, adding the portfolio fragment on first use.
 * currentFragment tracks which fragment is visible and decides what the finish button does.
 */
package com.evdelin.cbs.modules.portfolio.manage.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity

@SuppressLint("CommitTransaction")
class PortfolioEditActivity: BaseCbsActivity() {

    /**
     * Both lazies first reuse a fragment the manager already holds under the same tag, as after
     * recreation, and create a new one only otherwise.
     */
    private val portfolioFragment: PortfolioListFragment by lazy {
        supportFragmentManager.findFragmentByTag("portfolio") as? PortfolioListFragment
            ?: PortfolioListFragment.newInstance()
    }

    /**
     * initialPosition must be set before first access, and onCreate assigns it before the
     * transaction that touches this property.
     */
    private val stockFragment: StockListFragment by lazy {
        supportFragmentManager.findFragmentByTag("stock") as? StockListFragment
            ?: StockListFragment.newInstance(initialPosition)
    }

    private lateinit var tvTabStock: TextView

    private lateinit var tvTabPortfolio: TextView

    private lateinit var tvFinish: TextView

    /**
     * Taken from the 'position' extra, 0 when absent, and passed only to a newly created stock
     * fragment.
     */
    private var initialPosition = 0

    private lateinit var currentFragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_portfolio_edit)

        initialPosition = intent.getIntExtra("position", 0)
        tvFinish = findViewById(R.id.tv_finish)
        tvTabStock = findViewById(R.id.tv_tab_stock)
        tvTabPortfolio = findViewById(R.id.tv_tab_portfolio)
        val flContent: FrameLayout = findViewById(R.id.fl_content)

        var transaction = supportFragmentManager.beginTransaction()
        // If the manager already has a 'stock' fragment, it is shown and the portfolio one is
        // hidden, so the screen reopens on the stock tab to match currentFragment.
        if (supportFragmentManager.findFragmentByTag("stock") == null) {
            transaction.add(R.id.fl_content, stockFragment, "stock")
        } else {
            transaction.show(stockFragment)
            supportFragmentManager.findFragmentByTag("portfolio")?.let { transaction.hide(it) }
        }
        transaction.commit()
        currentFragment = stockFragment

        tvTabStock.isSelected = true
        tvTabPortfolio.isSelected = false

        tvTabStock.setOnClickListener {
            tvTabStock.isSelected = true
            tvTabPortfolio.isSelected = false

            showStockFragment()
        }
        tvTabPortfolio.setOnClickListener {
            tvTabStock.isSelected = false
            tvTabPortfolio.isSelected = true

            showPortfolioFragment()
        }

        // On the stock tab this saves the sort order and keeps the screen open; on the portfolio
        // tab it closes the screen.
        tvFinish.setOnClickListener {
            if (currentFragment == stockFragment) {
                stockFragment.saveSortOrder()
            } else {
                finish()
            }
        }
    }

    /**
     * Uses three separate transactions: hide the current fragment, add the portfolio fragment
     * under its tag if the manager lacks it, then show it. Clicking the tab that is already
     * selected hides and then reshows the same fragment.
     */
    private fun showPortfolioFragment() {
        supportFragmentManager.beginTransaction().let {
            it.hide(currentFragment)
            it.commit()
        }
        if (supportFragmentManager.findFragmentByTag("portfolio") == null) {
            supportFragmentManager.beginTransaction().let {
                it.add(R.id.fl_content, portfolioFragment, "portfolio")
                it.commit()
            }
        }
        currentFragment = portfolioFragment
        supportFragmentManager.beginTransaction().let {
            it.show(portfolioFragment)
            it.commit()
        }
    }

    /**
     * No add is needed here, because onCreate always leaves a stock fragment in the manager.
     */
    private fun showStockFragment() {
        supportFragmentManager.beginTransaction().let {
            it.hide(currentFragment)
            it.commit()
        }
        currentFragment = stockFragment
        supportFragmentManager.beginTransaction().let {
            it.show(stockFragment)
            it.commit()
        }
    }

    companion object Launcher {
        /**
         * The 'position' key must match the one read in onCreate.
         */
        fun start(context: Context, position: Int) {
            val intent = Intent(context, PortfolioEditActivity::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }
}
