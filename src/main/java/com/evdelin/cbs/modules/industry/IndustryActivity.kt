/*
 * Hosts the industry ranking screen. Launcher.start packs the market, up to three industry levels
 * and a name into an Intent. onCreate reads them back under the same keys and passes them to an
 * IndustryFragment, which sits in a plain RelativeLayout. Back presses go to that fragment first,
 * so the fragment field has to be assigned in onCreate before any back press can reach it.
 */
package com.evdelin.cbs.modules.industry

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.base.Market
import com.evdelin.cbs.modules.industry.ui.IndustryFragment

class IndustryActivity : BaseCbsActivity() {

    /**
     * Activity的根布局
     */
    private lateinit var rootLayout: RelativeLayout

    /**
     * 行业排名的Fragment
     */
    private lateinit var fragment: IndustryFragment

    override fun onBackPressed() {
        // 如果Fragment能够先处理返回事件，则自身不处理
        if (!fragment.handleBackPressed()) {
            super.onBackPressed()
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fixed id lets findFragmentById find the fragment the system restores after
        // recreation. It is also why the ResourceType lint check is suppressed.
        rootLayout = RelativeLayout(this).apply { id = 1 }
        setContentLayout(rootLayout)

        setTitle("行业排名")

        // 启动界面时的数据
        val market = intent.getSerializableExtra("market") as? Market
        // A level that was not passed, or was passed as null from start, reads as -1.
        val firstIndustry = intent.getIntExtra("first_Industry", -1)
        val secondIndustry = intent.getIntExtra("second_Industry", -1)
        val thirdIndustry = intent.getIntExtra("third_Industry", -1)
        val industryName = intent.getStringExtra("industry_ame")

        // 行业排名Fragment
        val restored = supportFragmentManager.findFragmentById(rootLayout.id) as? IndustryFragment
        fragment = restored ?: IndustryFragment.newInstance(market, firstIndustry, secondIndustry, thirdIndustry, industryName)

        if (restored == null) {
            supportFragmentManager.beginTransaction().apply {
                add(rootLayout.id, fragment)
            }.commit()
        }
    }

    companion object Launcher {
        fun start(context: Context,
                  market: Market? = null,
                  firstIndustry: Int? = null,
                  secondIndustry: Int? = null,
                  thirdIndustry: Int? = null,
                  industryName: String? = null) {
            val intent = Intent(context, IndustryActivity::class.java).apply {
                // These keys must match the ones read in onCreate exactly, including industry_ame.
                putExtra("market", market)
                putExtra("first_Industry", firstIndustry)
                putExtra("second_Industry", secondIndustry)
                putExtra("third_Industry", thirdIndustry)
                putExtra("industry_ame", industryName)
            }
            context.startActivity(intent)
        }
    }
}
