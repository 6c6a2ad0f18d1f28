/*
 * Lets the user bind a new phone number by requesting a verification code and then submitting the
 * number with that code. Two text watchers re-run checkPhoneNum and validateInputs after every
 * edit, which turns the get-code button on or off and swaps the bind button's background. The
 * isCountingDown flag is shared by the code click handler, the phone watcher and the timer's
 * onFinish, so the watcher cannot re-enable the button mid-countdown. Both presenters are built
 * with mHandler, and their results come back through handleMessage.
 */
package com.evdelin.cbs.modules.mine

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
import android.widget.TextView
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.auth.LoginPresenter
import com.evdelin.cbs.auth.VerificationPresenter
import com.evdelin.cbs.util.checkPhoneNum
import com.evdelin.cbs.util.showToast
import com.evdelin.framework.utils.ToastUtils

class UserPhoneUpdateActivity : BaseCbsActivity() {

    /**
     * No extras are put on the intent, so the screen always opens with empty fields.
     */
    companion object Launcher {
        fun launch(context: Context) {
            val intent = Intent(context, UserPhoneUpdateActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var etPhone: EditText
    private lateinit var etVerification: EditText
    private lateinit var tvGetCode: TextView
    private lateinit var btnBind: Button

    private lateinit var mVerificationLogic: VerificationPresenter
    private lateinit var mAuthLogic: LoginPresenter

    /**
     * Set true when a code is sent and false only in the timer's onFinish; while true, the phone
     * watcher leaves the get-code button's state and colour alone.
     */
    private var isCountingDown = false

    // Counts down 60 seconds before another code may be requested
    private val timer by lazy {
        // Ticks every 1000 ms over 60000 ms; onTick shows whole seconds by integer division, so
        // 59999 ms left displays 59.
        object : CountDownTimer(60000L, 1000L) {

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                tvGetCode.text =
                    "重新发送(${millisUntilFinished / 1000})"
            }

            /**
             * Restores the clickable red state that the send handler removed, and clears the flag
             * so phone edits drive the button again.
             */
            override fun onFinish() {
                isCountingDown = false
                tvGetCode.isEnabled = true
                tvGetCode.text = getString(R.string.send_code_again)
                tvGetCode.setTextColor(resources.getColor(R.color.red_btn_bg_color))
            }
        }
    }

    override fun onPreInit() {
        super.onPreInit()
        mVerificationLogic = VerificationPresenter(this, mHandler)
        mAuthLogic = LoginPresenter(this, mHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_set_phone)
        title = "绑定手机号"
        etPhone = findViewById(R.id.et_phone)
        etVerification = findViewById(R.id.et_code)
        tvGetCode = findViewById(R.id.tv_get_code)
        btnBind = findViewById(R.id.btn_bind)
        setupListeners()
    }

    /**
     * Cancelling here stops later ticks from writing into the views of a destroyed activity.
     */
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    private fun setupListeners() {
        tvGetCode.setOnClickListener {
            // Here the raw field text is checked, while the phone watcher checks the trimmed text.
            checkPhoneNum(etPhone.text.toString()) { checked, phoneNum ->
                if (!checked) {
                    ToastUtils.show(R.string.phone_number_illegal)
                } else {
                    // The button is greyed and the countdown starts as soon as the request is
                    // issued, whatever the request's outcome.
                    tvGetCode.isEnabled = false
                    tvGetCode.setTextColor(resources.getColor(R.color.forget_gary))
                    isCountingDown = true
                    timer.start()
                    mVerificationLogic.sendCode(phoneNum, "update_phone_number")
                }
            }
        }
        btnBind.setOnClickListener {
            // Invalid input is ignored without a message; only a valid pair reaches handleBack and
            // then loadMe with the trimmed values.
            validateInputs { valid, phone, code ->
                if (valid) {
                    handleBack()
                    mAuthLogic.loadMe(phone, code)
                }
            }
        }
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val phone = s.toString().trim()
                if (!isCountingDown) {
                    checkPhoneNum(phone) { valid, _ ->
                        tvGetCode.isEnabled = valid
                        tvGetCode.setTextColor(
                            if (valid) resources.getColor(R.color.red_btn_bg_color)
                            else resources.getColor(R.color.theme_color_stroke)
                        )
                    }
                }
                // Bind validity depends on both fields, so it is recomputed on phone edits too,
                // even during a countdown.
                validateInputs { valid, _, _ ->
                    btnBind.setBackgroundResource(
                        if (valid) R.drawable.btn_red_big_enable_shape
                        else R.drawable.btn_red_big_disable_shape
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
        etVerification.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Mirrors the phone watcher's bind check, so the button's background tracks
                // whichever field changed last.
                validateInputs { valid, _, _ ->
                    btnBind.setBackgroundResource(
                        if (valid) R.drawable.btn_red_big_enable_shape
                        else R.drawable.btn_red_big_disable_shape
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
    }

    // Reports whether the phone number and code are long enough to submit, with the trimmed values
    private fun validateInputs(callback: (Boolean, String, String) -> Unit) {
        val phone = etPhone.text.toString().trim()
        // Only the length is checked: a 10-character entry fails, while any entry of 11 or more
        // characters passes, with no upper bound and no digit check.
        if (phone.isNullOrEmpty() || phone.length < 11) {
            callback(false, "", "")
            return
        }
        val code = etVerification.text.toString().trim()
        // A 3-character code fails but still returns the phone; 4 or more characters pass.
        if (code.isNullOrEmpty() || code.length < 4) {
            callback(false, phone, "")
            return
        }
        callback(true, phone, code)
    }

    override fun handleMessage(msg: Message?): Boolean {
        if (msg != null) {
            when (msg.what) {
                // Shows the success toast, hides the loading and closes the screen; 8 hides it but
                // stays open and shows the presenter's error text when there is one.
                7 -> {
                    showToast("修改手机号成功")
                    refreshDelegate()
                    finish()
                }
                8 -> {
                    refreshDelegate()
                    mAuthLogic.errorMessage?.let { showToast(it) }
                }
                // Shows the verification presenter's target text, if it has any.
                18 -> {
                    mVerificationLogic.target?.let { ToastUtils.show(it) }
                }
            }
        }
        // Every message, including null, is also passed on to the base handler.
        return super.handleMessage(msg)
    }
}
