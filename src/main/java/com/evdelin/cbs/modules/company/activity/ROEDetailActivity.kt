/*
 * Hosts a RoeFragment for one stock inside a RelativeLayout built in code. The launcher puts a
 * code, a name, ROE and DuPont URLs and a finance flag into the intent. onCreate reads the code,
 * the name and the flag, and the right title button opens the ROE URL in CbsH5Activity.
 */
package com.evdelin.cbs.modules.company.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.modules.company.dcf.RoeFragment
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.framework.utils.ColorUtils

class ROEDetailActivity : BaseCbsActivity() {

    private lateinit var root: RelativeLayout

    companion object ROEDetailLauncher {

        fun launch(context: Context, code: String, name: String, roeUrl: String?, dupontUrl: String?, isFinance: Boolean) {
            val intent = Intent(context, ROEDetailActivity::class.java)
            intent.putExtra("code", code)
            intent.putExtra("name", name)
            intent.putExtra("roe_url", roeUrl)
            intent.putExtra("dupont_url", dupontUrl)
            intent.putExtra("is_finance", isFinance)
            context.startActivity(intent)
        }
    }

    override fun onRightClick() {
        super.onRightClick()

        // A null roe_url makes the button do nothing.
        val url = intent.getStringExtra("roe_url")
        url?.let {
            CbsH5Activity.Launcher.start(this, it)
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        root = RelativeLayout(this)
        // The fixed id 1 serves both as the fragment container and as the key that
        // findFragmentById looks up below; the ResourceType suppression covers using a literal as
        // a view id.
        root.id = 1
        attachContentView(root)

        val name = intent.getStringExtra("name")
        if (name != null) title = name + "-ROE"
        rightButtonText2 = "ROE 教学"
        rightTextColor = ColorUtils.getColor(R.color.colorPrimary)
        val code = intent.getStringExtra("code")
        // Without a code no fragment is added, and the screen stays empty. A restored screen
        // keeps the fragment that it had.
        if (supportFragmentManager.findFragmentById(1) == null) code?.let {
            // The flag defaults to false when the extra is missing.
            val isFinance = intent?.getBooleanExtra("is_finance", false) ?: false
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(1, RoeFragment.newInstance(it, isFinance))
            transaction.commit()
        }

    }

}
