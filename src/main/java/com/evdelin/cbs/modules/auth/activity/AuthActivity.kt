/*
 * Runs a phone-number login screen that takes a verification code, with WeChat authorization as a
 * second path. Text watchers re-check both fields on each edit to enable the get-code link and
 * restyle the login button. Tapping the link starts a 60-second countdown and asks
 * VerificationPresenter to send a code. The presenters report back through mHandler, and
 * handleMessage dispatches on the message code, while WeChat login is started from an EventBus
 * event. The isCountingDown flag is shared by the link's click handler, the phone watcher and the
 * timer.
 */
package com.evdelin.cbs.modules.auth.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.config.CbsDomainManager
import com.evdelin.cbs.auth.LoginPresenter
import com.evdelin.cbs.auth.VerificationPresenter
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.util.checkPhoneNum
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zhuge.analysis.stat.ZhugeSDK
import com.evdelin.framework.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AuthActivity : BaseCbsActivity() {
    private lateinit var ivClose: ImageView
    private lateinit var etPhone: EditText
    private lateinit var etVerification: EditText
    private lateinit var tvGetCode: TextView
    private lateinit var btnAction: Button
    private lateinit var tvCodeInvalid: TextView
    private lateinit var tvAgreement: TextView
    private lateinit var tvPrivacy: TextView
    private lateinit var ivWeChat: ImageView
    private lateinit var authLogic: LoginPresenter
    private lateinit var verificationLogic: VerificationPresenter
    private lateinit var wxApi: IWXAPI
    /**
     * Set to true when a code is requested and back to false only in the timer's onFinish; while
     * it is true, the phone watcher leaves the get-code link alone.
     */
    private var isCountingDown = false

    companion object {
        /**
         * Callers must supply "from", because onCreate reads it with !! and throws if it is
         * absent.
         */
        fun start2(context: Context, type: Int, from: String) {
            val intent = Intent(context, AuthActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

    /**
     * Codes 2 and 4 both show the presenter's errorMessage, and code 18 shows
     * verificationLogic.target. Codes not listed here are handled by super only.
     */
    override fun handleMessage(message: Message?): Boolean {
        when (message?.what) {
            1 -> {
                ZhugeSDK.getInstance().track(this, "登录成功")
                onLoginSuccess()
            }
            2 -> {
                refreshDelegate()
                authLogic.errorMessage?.let { ToastUtils.show(it) }
            }
            3 -> {
                // Posts key 0 before finish() so other subscribers hear of the result while this
                // screen still exists.
                eventBus.post(IntObjectPair(0, null))
                refreshDelegate()
                finish()
            }
            4 -> {
                refreshDelegate()
                authLogic.errorMessage?.let { ToastUtils.show(it) }
            }
            18 -> verificationLogic.target?.let { ToastUtils.show(it) }
        }
        // The result of super is returned for every code, handled or not.
        return super.handleMessage(message)
    }

    override fun onPreInit() {
        super.onPreInit()
        // Both presenters post to this activity's mHandler, which is how their results arrive in
        // handleMessage.
        authLogic = LoginPresenter(this, mHandler)
        verificationLogic = VerificationPresenter(this, mHandler)
    }

    /**
     * Runs on the main thread because it calls presenters that report to the UI handler. Key 5
     * starts a WeChat login only when the value is a String; any other value is silently skipped
     * by as?, and other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthEvent(eventObj: IntObjectPair) {
        when {
            eventObj.key == 5 -> {
                (eventObj.value as? String)?.let {
                    authLogic.loginWithWechat(it)
                }
            }
            eventObj.key == 14 -> {
                refreshDelegate()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_auth)

        ivClose = findViewById(R.id.iv_close)
        etPhone = findViewById(R.id.et_phone)
        etVerification = findViewById(R.id.et_verification)
        tvGetCode = findViewById(R.id.tv_get_code)
        btnAction = findViewById(R.id.btn_action)
        tvCodeInvalid = findViewById(R.id.tv_code_invalid)
        tvAgreement = findViewById(R.id.tv_agreement)
        tvPrivacy = findViewById(R.id.tv_privacy)
        ivWeChat = findViewById(R.id.iv_wechat)

        bindListeners()

        val from = intent.getStringExtra("from")!!
        ZhugeSDK.getInstance().track(this, "进入注册页")

        initWeChat()
        // Registration is balanced by unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Stops pending ticks so onTick and onFinish do not touch this activity's views after it
        // is destroyed.
        timer.cancel()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun onLoginSuccess() {
        authLogic.fetchProfile()
    }

    private fun attemptLogin() {
        // checkInputs returns an empty phone whenever the phone fails, so a short entry like "123"
        // also shows the phone-empty toast. With an 11-character phone and the 2-character code
        // "12", the code comes back empty and the code-empty toast appears.
        checkInputs { ready, phone, verification ->
            if (ready) {
                authLogic.loginWithOtp(phone, verification)
                handleBack()
            } else {
                when {
                    phone.isEmpty() -> ToastUtils.show(R.string.phone_number_empty)
                    verification.isEmpty() -> ToastUtils.show(R.string.verification_code_empty)
                }
            }
        }
    }

    private fun initWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
    }

    private fun bindListeners() {
        ivClose.setOnClickListener { finish() }

        tvGetCode.setOnClickListener {
            checkPhoneNum(etPhone.text.toString()) { valid, phone ->
                if (!valid) {
                    ToastUtils.show(R.string.phone_number_empty)
                } else {
                    tvGetCode.isEnabled = false
                    tvGetCode.setTextColor(resources.getColor(R.color.get_code_counting))
                    // The flag is set before the timer starts so that edits during the countdown
                    // cannot re-enable the link.
                    isCountingDown = true
                    timer.start()
                    verificationLogic.sendCode(phone)
                }
            }
        }

        btnAction.setOnClickListener { attemptLogin() }

        tvAgreement.setOnClickListener {
            val url = CbsDomainManager.getInstance().agreementUrl
            CbsH5Activity.startWithTitle(this, url, "")
        }

        tvPrivacy.setOnClickListener {
            val url = CbsDomainManager.getInstance().privacyUrl
            CbsH5Activity.startWithTitle(this, url, "隐私政策")
        }

        // Only the authorization request is sent here; the app login itself starts when
        // onAuthEvent receives key 5.
        ivWeChat.setOnClickListener {
            handleBack()
            val authReq = SendAuth.Req()
            authReq.scope = "snsapi_userinfo"
            authReq.state = "cbs_performance"
            wxApi.sendReq(authReq)
        }

        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The link is toggled only while no countdown runs. The login button is restyled
                // on each edit either way.
                if (!isCountingDown) checkPhoneNum(etPhone.text.toString()) { valid, _ ->
                    tvGetCode.isEnabled = valid
                    tvGetCode.setTextColor(resources.getColor(if (valid) R.color.action_blue else R.color.get_code_disabled))
                }
                checkInputs { ready, _, _ ->
                    btnAction.setBackgroundResource(if (ready) R.drawable.selector_login_btn else R.drawable.shape_login_btn_unenable)
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        etVerification.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                checkInputs { ready, _, _ ->
                    btnAction.setBackgroundResource(if (ready) R.drawable.selector_login_btn else R.drawable.shape_login_btn_unenable)
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        tvCodeInvalid.setOnClickListener {
            val url = CbsDomainManager.getInstance().contactUsUrl
            CbsH5Activity.start(this, url)
        }
    }

    // Reports whether both inputs are long enough, along with the trimmed values that passed.
    private fun checkInputs(callback: (Boolean, String, String) -> Unit) {
        val phone = etPhone.text.toString().trim()
        // After trimming, the phone needs at least 11 characters; this code sets no upper limit
        // and checks no digits. On failure both values come back empty.
        if (phone.isNullOrEmpty() || phone.length < 11) {
            callback(false, "", "")
            return
        }
        val verification = etVerification.text.toString().trim()
        // The code needs at least 4 characters; the valid phone is still passed back so callers
        // can tell which field failed.
        if (verification.isNullOrEmpty() || verification.length < 4) {
            callback(false, phone, "")
            return
        }
        callback(true, phone, verification)
    }

    /**
     * Built lazily on first use, counting down 60,000 ms in 1,000 ms steps.
     */
    private val timer by lazy {
        object : CountDownTimer((60_000).toLong(), 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division gives whole seconds; for example, 59,400 ms remaining shows 59.
                tvGetCode.text = "重新发送(${millisUntilFinished / 1000})"
            }

            override fun onFinish() {
                // Clearing the flag returns control of the link to the phone watcher, and the link
                // is re-enabled with the send-again text.
                isCountingDown = false
                tvGetCode.isEnabled = true
                tvGetCode.text = getString(R.string.send_code_again)
                tvGetCode.setTextColor(resources.getColor(R.color.action_blue))
            }
        }
    }
}
