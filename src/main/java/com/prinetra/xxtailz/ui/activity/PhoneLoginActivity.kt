/*
 * Runs a two-step phone login. An 11-digit number enables the send button, and once the presenter
 * reports a sent code through showCodeStep, the layout switches to six single-digit boxes. Their
 * watchers pass a single focus forward or back and submit the joined code when the last box fills.
 * One-key login and Wechat authorization are other entries; SMS and Wechat first require the
 * agreement checkbox, and all three can pass through SettingUtils' privacy and SDK setup. The
 * methods share currentStep, isAgreeProtocol, the countdown timer and one loading popup. Wechat
 * results reach platformListener, and its loginExtend response picks the next screen.
 */
package com.prinetra.xxtailz.ui.activity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import app.databinding.LoginBaseBinding
import com.lxj.xpopup.XPopup
import app.login.KeyboardUtils
import app.login.OneKeyHelper
import app.login.ShareAuthHelper
import app.login.SmsCountDownTimer
import app.verify.VerifyCallback
import app.view.PhoneLoginView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.wechat.friends.Wechat
import com.google.gson.Gson
import com.prinetra.common_work.constant.Constants
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.bean.DataFromWxLogin
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.bean.LoginExtraBean
import com.prinetra.common_work.dialog.DialogChangeDomain
import com.prinetra.common_work.dialog.DialogReadPermissionFirst
import com.prinetra.common_work.dialog.DialogVerifyCodeError
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.common_work.utils.UrlStateUtils
import com.prinetra.xxtailz.R
import com.prinetra.xxtailz.http.HttpSet
import com.prinetra.xxtailz.ui.present.PhoneLoginPresent
import com.prinetra.xxtailz.utils.SettingUtils
import com.lxj.xpopup.impl.LoadingPopupView
import com.lzy.okgo.model.Response
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.exception.VerifyErr

/**
 * 移动端 登录页面
 */
class PhoneLoginActivity : BaseMvpActivity<PhoneLoginView, PhoneLoginPresent>(), PhoneLoginView {

    /**
     * Values passed to binding.setState to pick the visible layout section: STEP_PHONE shows
     * number entry and STEP_CODE shows the six code boxes.
     */
    private val STEP_PHONE = 1
    private val STEP_CODE = 2
    /**
     * Mirrors the state last given to the binding so the back callback can tell whether to step
     * back or finish; showCodeStep and returnToPhoneStep update both together.
     */
    private var currentStep = STEP_PHONE
    private lateinit var binding: LoginBaseBinding
    /**
     * Local agreement flag toggled by welcomeText4 and possibly preset from the launch intent;
     * while false, the SMS and Wechat entries show DialogReadPermissionFirst instead of
     * proceeding.
     */
    private var isAgreeProtocol = false
    /**
     * Created in initViews and restarted by startCountdown; nullable because it does not exist
     * until initViews runs, and cancelled in onDestroy.
     */
    private var mSmsCountDownTimer: SmsCountDownTimer? = null
    /**
     * Built by the first showLoading call and then reused, so every later show and dismiss acts on
     * the same popup.
     */
    private var loadingPopup: LoadingPopupView? = null

    /**
     * binding is lateinit, so any access to it before this assignment throws.
     */
    override fun setContentViewByBinding(layoutId: Int) {
        binding = getContentViewByBinding(layoutId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_phone_login
    }

    override fun initPresenter(): PhoneLoginPresent? {
        return PhoneLoginPresent()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Always starts on the phone-number section.
        binding.setState(STEP_PHONE)
        binding.welcomeText5.highlightColor = ContextCompat.getColor(activity, R.color.color_BB8CFF)
        // LinkMovementMethod is what lets the ClickableSpans from getPrivacyText receive taps;
        // highlightColor tints a link while it is pressed.
        binding.welcomeText5.movementMethod = LinkMovementMethod.getInstance()
        binding.welcomeText5.text = getPrivacyText()
        // Sixty-second countdown with one-second ticks drawn on tvSendCode; the lambda given to
        // the timer makes tvSendCode clickable again and routes its clicks to sendVerifyCode,
        // while showCodeStep makes it unclickable when a count starts.
        mSmsCountDownTimer = SmsCountDownTimer(
            60 * 1000,
            1000,
            binding.lyVerifyCode.tvSendCode,
            R.color.transparent,
            R.color.transparent
        ) {
            binding.lyVerifyCode.tvSendCode.isClickable = true
            binding.lyVerifyCode.tvSendCode.setOnClickListener {
                sendVerifyCode()
            }
        }.apply {
            setNormalTextColor(R.color.color_f3f0fa)
            setCountingTextColor(R.color.color_f3f0fa)
        }
        // A caller can open this screen with the protocol already accepted; the checkbox image is
        // then drawn as selected to match the flag.
        if (intent.getBooleanExtra(Constants.BUNDLE_KEY_SHOULD_SELECT_PROTOCOL, false)) {
            isAgreeProtocol = true
            binding.backIcon.setImageResource(R.mipmap.icon_check_box_img_selected)
        }
        // The forTest panel holds the custom phone, logout, domain switch and test page buttons,
        // and is made visible only when UrlStateUtils reports debug.
        if (UrlStateUtils.isDebug())
            binding.forTest.visibility =  View.VISIBLE

    }

    override fun initListener() {
        // On the code step, back returns to number entry instead of leaving; on the phone step,
        // finishPost ends the screen.
        onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (currentStep == STEP_CODE) {
                        returnToPhoneStep()
                    } else {
                        finishPost()
                    }
                }
            }
        )


        binding.let {
            it.cusButton.setOnClickListener {
                // Stores the trimmed debug phone number on the shared UserInstance; empty input is
                // stored as an empty string.
                val userInstance = UserInstance.getInstance()
                userInstance.customPhone = binding.cusPhone.text.toString().trim()
                LogUtilHt.d("自定义手机号为：${userInstance.customPhone}")
                Toast.makeText(
                    activity,
                    "修改成功",
                    Toast.LENGTH_SHORT
                ).show()
            }
            it.cusLogoutButton.setOnClickListener {
                UserInstance.getInstance().logout()
            }
            it.cusSetDomainButton.setOnClickListener {
                val changeDomainDialog = DialogChangeDomain(activity)
                XPopup.Builder(activity)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .autoDismiss(true)
                    .asCustom(changeDomainDialog)
                    .show()
            }
            it.inputHint2.setOnClickListener {
                initOneKeyVerify(activity, application)
            }
            it.welcomeIcon.setOnClickListener {
                thirdLogin(Wechat.NAME)
            }
            // versionText acts as the send-code button; the inputField watcher below enables it
            // only at exactly 11 characters.
            it.versionText.setOnClickListener {
                if (isAgreeProtocol) {
                    initSmsVerify(activity, application)
                } else {

                    // Inside this lambda, it is the dialog's choice, not the binding. Each of the
                    // three document constants opens that page; any other value, or an empty
                    // configured link, leaves url empty and falls through to initSmsVerify.
                    // Nothing at all happens when pageUrlBean is null.
                    DialogReadPermissionFirst.show(activity) {
                        if (UserInstance.getInstance().pageUrlBean != null) {
                            var url = ""
                            if (it == DialogReadPermissionFirst.PRIVACY_POLICY)
                                url= UserInstance.getInstance().pageUrlBean.privacyPolicy
                            else if(it == DialogReadPermissionFirst.USER_AGREEMENT)
                                url= UserInstance.getInstance().pageUrlBean.userAgreement
                            else if(it == DialogReadPermissionFirst.CHILD_PRIVACY_POLICY)
                                url= UserInstance.getInstance().pageUrlBean.childPrivacyPolicy
                            LogUtilHt.d("启动页-跳转url：$url")
                            if (url != "") {
                                // The title defaults to two spaces and is replaced for each of the
                                // three known choices.
                                var title = "  "
                                if (it == DialogReadPermissionFirst.PRIVACY_POLICY)
                                    title = "隐私政策"
                                else if(it == DialogReadPermissionFirst.USER_AGREEMENT)
                                    title = "用户协议"
                                else if(it == DialogReadPermissionFirst.CHILD_PRIVACY_POLICY)
                                    title = "儿童隐私政策"
                                WebSimpleBrowActivity.start(
                                    activity,
                                    url,
                                    title
                                )
                            }else
                                initSmsVerify(activity, application)
                        }


                    }

                }
            }

            // Enables and recolours the send button only at length 11. An empty field changes
            // nothing, so deleting from 11 digits down to 0 leaves the disabled state set at one
            // digit.
            it.inputField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {

                    if (s!!.isNotEmpty()) {
                        it.versionText.isEnabled = s.length == 11
                        it.versionText.setTextColor(
                            if (s.length == 11) ContextCompat.getColor(
                                activity,
                                R.color.color_B44800
                            ) else ContextCompat.getColor(activity, R.color.color_e4c6b3)
                        )
                    }
                }
            })

            // Toggles the agreement flag and keeps the backIcon checkbox image in step with it.
            it.welcomeText4.setOnClickListener {
                if (isAgreeProtocol) {
                    isAgreeProtocol = false
                    binding.backIcon.setImageResource(R.mipmap.icon_check_box_img_unselected)
                } else {
                    isAgreeProtocol = true
                    binding.backIcon.setImageResource(R.mipmap.icon_check_box_img_selected)
                }

            }
            // Each pair wires a box to move focus to the next box on input and to the previous box
            // on delete. num6 forwards to itself, so focus stays there while its watcher submits
            // the code. num1 has itself as previous, and bindBackspaceListener skips deleting from
            // previous when current is num1.
            bindCodeWatcher(binding.lyVerifyCode.num1, binding.lyVerifyCode.num2)
            bindBackspaceListener(binding.lyVerifyCode.num1, binding.lyVerifyCode.num1)
            bindCodeWatcher(binding.lyVerifyCode.num2, binding.lyVerifyCode.num3)
            bindBackspaceListener(binding.lyVerifyCode.num2, binding.lyVerifyCode.num1)
            bindCodeWatcher(binding.lyVerifyCode.num3, binding.lyVerifyCode.num4)
            bindBackspaceListener(binding.lyVerifyCode.num3, binding.lyVerifyCode.num2)
            bindCodeWatcher(binding.lyVerifyCode.num4, binding.lyVerifyCode.num5)
            bindBackspaceListener(binding.lyVerifyCode.num4, binding.lyVerifyCode.num3)
            bindCodeWatcher(binding.lyVerifyCode.num5, binding.lyVerifyCode.num6)
            bindBackspaceListener(binding.lyVerifyCode.num5, binding.lyVerifyCode.num4)
            bindCodeWatcher(binding.lyVerifyCode.num6, binding.lyVerifyCode.num6)
            bindBackspaceListener(binding.lyVerifyCode.num6, binding.lyVerifyCode.num5)

            // Keyboard show and hide events shift welcomeText4's bottom margin through
            // mKeyboardListener.
            KeyboardUtils.register(this, mKeyboardListener)
            it.jumpBlePenTestPage.setOnClickListener {
                gotoActivity(BlePenTestActivity::class.java)
            }
        }
    }

    /**
     * Called when the code is rejected, and the dialog's click resets the six boxes.
     * autoDismiss(false) leaves closing to back press, outside touch or the dialog itself.
     */
    override fun showVerifyCodeError() {
        val dialog = DialogVerifyCodeError(activity)
        dialog.setAdapterClick {
            resetVerifyCodeBoxes()
        }
        XPopup.Builder(activity)
        .dismissOnBackPressed(true)
        .dismissOnTouchOutside(true)
        .autoDismiss(false)
        .asCustom(dialog)
        .show()
    }

        /**
         * Returns the boxes to their starting state: all empty, only num1 focusable, and every box
         * given the empty background (resource 0). Clearing text does not move focus, because the
         * watchers act only on non-empty input.
         */
        private fun resetVerifyCodeBoxes () {
        clearCodeInputs()
        lockCodeInputsExcept(binding.lyVerifyCode.num1)
        setCodeBoxBackground(binding.lyVerifyCode.num1, true)
        setCodeBoxBackground(binding.lyVerifyCode.num2, true)
        setCodeBoxBackground(binding.lyVerifyCode.num3, true)
        setCodeBoxBackground(binding.lyVerifyCode.num4, true)
        setCodeBoxBackground(binding.lyVerifyCode.num5, true)
        setCodeBoxBackground(binding.lyVerifyCode.num6, true)

    }

    /**
     * 进入主页
     */
    override fun gotoMainPage() {
        // Uses MyActivityManager to close the activities other than WebBrowActivity, then opens
        // the mainPage URL in WebBrowActivity; pageUrlBean is read without a null check.
        val mainUrl = UserInstance.getInstance().pageUrlBean.mainPage
        MyActivityManager.getInstance().finishActivityExcept(WebBrowActivity::class.java)
        WebBrowActivity.startWebBrowActivity(activity, mainUrl)
    }

    /**
     * 进入个人信息界面
     */
    override fun onNeedPersonalInfo(loginExtraBean: LoginExtraBean?) {
        // The extra bean is not read; only navigation happens.
        gotoActivity(SetPersonalInfoActivity::class.java)
    }

    override fun showLoading(isShow: Boolean) {
        // The first call builds the popup even when isShow is false.
        if (loadingPopup == null){
            loadingPopup = XPopup.Builder(activity).asLoading("")
        }

        if (isShow){
            loadingPopup?.show()
        }else{
            loadingPopup?.dismiss()
        }
    }

    override fun showMessage(s: String?) {
        toastShow(s)
    }

    /**
     * 初始化短信验证
     */
    private fun initSmsVerify(activity: Context, application: Application) {
        // When privacy was already agreed, loading shows at once; the first lambda passed to
        // checkPrivacyAndInitSdk also shows it. Both the second lambda and onVerifyFailed call
        // sendVerifyCode, so a code is requested on either path.
        if (SettingUtils.isPrivacyAgreed()) {
            showLoading(true)
        }
        val listener: VerifyCallback = object : VerifyCallback {
            override fun onVerifyFailed(e: VerifyException?) {
                sendVerifyCode()
            }

            override fun onVerifyDone() {}
        }

        SettingUtils.checkPrivacyAndInitSdk(
            activity,
            application,
            listener,
            {
                showLoading(true)
            },
            {
                sendVerifyCode()
            },
            false
        )
    }

    /**
     * 初始化一键登录
     */
    private fun initOneKeyVerify(activity: Context, application: Application) {
        // When OneKeyHelper reports availability, the privacy and SDK step is skipped and
        // startOneKeyLogin runs directly.
        if (OneKeyHelper.isAvailable()) {
            startOneKeyLogin()
        } else {
            if (SettingUtils.isPrivacyAgreed()) {
                showLoading(true)
            }
            val privacyCallback: VerifyCallback = object : VerifyCallback {
                // Failure codes for no SIM, unsupported operator, disabled cellular data or
                // unknown operator produce the SIM-missing toast. Any other code is logged with
                // its code and message and produces the generic refusal toast.
                override fun onVerifyFailed(e: VerifyException) {
                    showLoading(false)
                    val errorCode = e.code
                    val msg = "预登录失败--错误码:${e.code} && 错误信息:${e.message}"

                    //不支持的网络环境
                    if (errorCode == VerifyErr.C_NO_SIM.code
                        || errorCode == VerifyErr.C_UNSUPPORTED_OPERATOR.code
                        || errorCode == VerifyErr.C_CELLULAR_DISABLED.code
                        || errorCode == VerifyErr.INNER_UNKNOWN_OPERATOR.code
                    ) {
                        toastShow("未检测到手机SIM卡")
                        return
                    } else {
                        LogUtilHt.d(msg)
                        toastShow("当前不允许一键登录")
                    }
                }

                override fun onVerifyDone() {}
            }

            // The second lambda hides loading before startOneKeyLogin, which either opens
            // OneKeyLoginActivity or shows the tip.
            SettingUtils.checkPrivacyAndInitSdk(
                activity,
                application,
                privacyCallback,
                {
                    showLoading(true)
                },
                {
                    showLoading(false)
                    startOneKeyLogin()
                },
                true
            )
        }
    }

    /**
     * 第三方登录，未勾选协议时先弹出协议确认
     */
    private fun thirdLogin(name: String) {
        // Same gating as the SMS button. With the flag set, verification starts at once; otherwise
        // the dialog opens the chosen document, or continues to initThirdLoginVerify with the same
        // platform name when url stays empty.
        if (isAgreeProtocol) {
            initThirdLoginVerify(activity, application, name)
        } else {
            DialogReadPermissionFirst.show(activity) {
                if (UserInstance.getInstance().pageUrlBean != null) {
                    var url = ""
                    if (it == DialogReadPermissionFirst.PRIVACY_POLICY)
                        url= UserInstance.getInstance().pageUrlBean.privacyPolicy
                    else if(it == DialogReadPermissionFirst.USER_AGREEMENT)
                        url= UserInstance.getInstance().pageUrlBean.userAgreement
                    else if(it == DialogReadPermissionFirst.CHILD_PRIVACY_POLICY)
                        url= UserInstance.getInstance().pageUrlBean.childPrivacyPolicy
                    LogUtilHt.d("启动页-跳转url：$url")
                    if (url != "") {
                        var title = "  "
                        if (it == DialogReadPermissionFirst.PRIVACY_POLICY)
                            title = "隐私政策"
                        else if(it == DialogReadPermissionFirst.USER_AGREEMENT)
                            title = "用户协议"
                        else if(it == DialogReadPermissionFirst.CHILD_PRIVACY_POLICY)
                            title = "儿童隐私政策"
                        WebSimpleBrowActivity.start(
                            activity,
                            url,
                            title
                        )
                    }else
                        initThirdLoginVerify(activity, application, name)
                }
            }
        }
    }

    /**
     * 初始化第三方登录
     */
    private fun initThirdLoginVerify(activity: Context, application: Application, tag: String) {
        // If OneKeyHelper reports availability, authorization starts without the privacy and SDK
        // step. Otherwise it starts from the second lambda or, on verify failure, from
        // ThirdLoginFailureCallback, so it is attempted on both paths.
        if (OneKeyHelper.isAvailable()) {
            showLoading(true)
            ShareAuthHelper.authorize(tag, platformListener)
        } else {
            if (SettingUtils.isPrivacyAgreed()) {
                showLoading(true)
            }
            val listener: VerifyCallback = ThirdLoginFailureCallback(tag, this@PhoneLoginActivity)

            SettingUtils.checkPrivacyAndInitSdk(
                activity,
                application,
                listener,
                {
                    showLoading(true)
                },
                {
                    ShareAuthHelper.authorize(tag, platformListener)
                },
                false
            )
        }
    }

    /**
     * 初始化失败时直接发起第三方授权
     */
    private class ThirdLoginFailureCallback(
        private val tag: String,
        private val activity: PhoneLoginActivity
    ) : VerifyCallback {
        /**
         * Holds the activity so it can reach that activity's private platformListener, and
         * proceeds to authorization with the stored platform tag even though verification failed.
         */
        override fun onVerifyFailed(e: VerifyException?) {
            ShareAuthHelper.authorize(tag, activity.platformListener)
        }

        override fun onVerifyDone() {}
    }

    /**
     * Lets a new launch of this running activity prefill the phone field. setText fires the
     * inputField watcher, so an 11-digit value enables the send button.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val phone = intent!!.getStringExtra(Constants.BUNDLE_KEY_PHONE)
        if (phone != null) {
            binding.inputField.setText(phone)
        }
    }

    /**
     * 一键登录
     */
    private fun startOneKeyLogin() {
        // canOneKeyLogin chooses between opening OneKeyLoginActivity through gotoActivity with
        // true and toasting oneKeyLoginTip.
        if (UserInstance.getInstance().canOneKeyLogin()) {
            gotoActivity(OneKeyLoginActivity::class.java, true)
        } else {
            toastShow(UserInstance.getInstance().oneKeyLoginTip)
        }
    }

    override fun initImmersionBar() {
        immerseAndAllScreen(false)
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }

    override fun initData() {

    }

    //发送验证码
    private fun sendVerifyCode() {
        showLoading(false)
        // Dismisses any loading popup left by the entry path, then strips spaces before sending
        // the number to the presenter; for example, "123 4567 8901" becomes "12345678901".
        presenter.sendVerifyCode(activity, binding.inputField.text.toString().replace(" ", ""))
    }

    //展示验证码输入框
    override fun showCodeStep() {
        // Presenter callback after a code is sent. It switches the layout, unlocks only num1,
        // restarts the 60-second countdown with the resend button unclickable, then shows the
        // keyboard on num1 after a 500 ms delay.
        binding.setState(STEP_CODE)
        currentStep = STEP_CODE
        showLoading(false)

        lockCodeInputsExcept(binding.lyVerifyCode.num1)
        startCountdown()
        binding.lyVerifyCode.tvSendCode.isClickable = false
        Handler(Looper.getMainLooper()).postDelayed({
            focusFirstCodeBox()
        }, 500)
    }

    //返回输入手机号
    private fun returnToPhoneStep() {
        // Clears the six boxes; the countdown keeps running.
        binding.setState(STEP_PHONE)
        currentStep = STEP_PHONE
        clearCodeInputs()
    }

    private fun focusFirstCodeBox() {
        showSoftKeyboard(binding.lyVerifyCode.num1)
    }

    private fun showSoftKeyboard(et: EditText?) {
        // Asks for the keyboard both through the window's ALWAYS_VISIBLE soft input mode and
        // through showSoftInput with the non-forcing SHOW_IMPLICIT flag.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Keeps a single code box able to take focus. All six lose focusable and clickable, then only
     * et regains focus. It is called with the next box after each digit, with the previous box on
     * backspace, and with num1 on reset.
     */
    fun lockCodeInputsExcept(et: EditText) {
        binding.lyVerifyCode.num1.setFocusable(false)
        binding.lyVerifyCode.num2.setFocusable(false)
        binding.lyVerifyCode.num3.setFocusable(false)
        binding.lyVerifyCode.num4.setFocusable(false)
        binding.lyVerifyCode.num5.setFocusable(false)
        binding.lyVerifyCode.num6.setFocusable(false)
        binding.lyVerifyCode.num1.isClickable = false
        binding.lyVerifyCode.num2.isClickable = false
        binding.lyVerifyCode.num3.isClickable = false
        binding.lyVerifyCode.num4.isClickable = false
        binding.lyVerifyCode.num5.isClickable = false
        binding.lyVerifyCode.num6.isClickable = false
        et.setFocusable(true)
        // Needed because setFocusable(false) above also cleared touch-mode focusability, which
        // would otherwise stop et from taking focus on a touch device.
        et.setFocusableInTouchMode(true)
        et.requestFocus()
    }

    /**
     * Setting empty text does not trigger the forward-moving watchers, since they act only on
     * non-empty input.
     */
    private fun clearCodeInputs() {
        binding.lyVerifyCode.num1.setText("")
        binding.lyVerifyCode.num2.setText("")
        binding.lyVerifyCode.num3.setText("")
        binding.lyVerifyCode.num4.setText("")
        binding.lyVerifyCode.num5.setText("")
        binding.lyVerifyCode.num6.setText("")
    }

    /**
     * enabled true removes the background (resource 0); false applies the filled rounded box that
     * marks a box holding a digit.
     */
    private fun setCodeBoxBackground(et: EditText, enabled: Boolean) {
        et.setBackgroundResource(
            if (enabled) 0
            else R.drawable.shape_rectangle_solid_ffffffff_stroke_f3f0fa_corner_10dp
        )
    }

    /**
     * Any non-empty input in from moves the single focus to to and marks from as filled. When from
     * is num6, the six texts are joined and sent to the presenter; typing 1 through 6 in turn
     * submits "123456".
     */
    private fun bindCodeWatcher(from: EditText, to: EditText) {
        from.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    lockCodeInputsExcept(to)
                    setCodeBoxBackground(from, false)
                    if (from == binding.lyVerifyCode.num6) {
                        presenter.verifyCodeLogin(activity, getVerifyCode())
                    }
                }
            }
        })
    }

    /**
     * On delete key-down, a box with text loses its first character and gets the empty background.
     * An empty box instead hands focus to previous, resets its background and deletes previous's
     * first character, unless current is num1. Returning false lets the EditText handle the key as
     * well.
     */
    private fun bindBackspaceListener(current: EditText, previous: EditText) {
        current.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (current.text.length > 0) {
                    setCodeBoxBackground(current, true)
                    current.text.delete(0, 1)
                } else {
                    lockCodeInputsExcept(previous)
                    setCodeBoxBackground(previous, true)
                    if (current != binding.lyVerifyCode.num1)
                        previous.text.delete(0, 1)
                }
            }
            false
        }
    }

    /**
     * Joins the six boxes in order. Empty boxes add nothing, so the result can be shorter than six
     * characters.
     */
    fun getVerifyCode(): String {
        val code = StringBuilder()
        code.append(binding.lyVerifyCode.num1.text)
        code.append(binding.lyVerifyCode.num2.text)
        code.append(binding.lyVerifyCode.num3.text)
        code.append(binding.lyVerifyCode.num4.text)
        code.append(binding.lyVerifyCode.num5.text)
        code.append(binding.lyVerifyCode.num6.text)
        return code.toString()
    }

    /**
     * Raises welcomeText4's margin by the keyboard height on show and lowers it on hide. The
     * margin returns to its start only when the heights match; for example, 40 plus 800 on show
     * and minus 800 on hide leaves 40.
     */
    private val mKeyboardListener: KeyboardUtils.OnKeyboardListener =
        object : KeyboardUtils.OnKeyboardListener {
            override fun onKeyboardHide(height: Int) {
                LogUtilHt.d("键盘隐藏 高度 : $height")
                val lp = binding.welcomeText4.layoutParams as ViewGroup.MarginLayoutParams
                lp.bottomMargin = lp.bottomMargin - height
                binding.welcomeText4.layoutParams = lp
            }

            override fun onKeyboardShow(height: Int) {
                LogUtilHt.d("键盘显示 高度 : $height")
                val lp = binding.welcomeText4.layoutParams as ViewGroup.MarginLayoutParams
                lp.bottomMargin = lp.bottomMargin + height
                binding.welcomeText4.layoutParams = lp
            }
        }

    /**
     * 开启计时器（倒计时）
     */
    private fun startCountdown() {
        // Cancelling before start makes a repeat call restart the count rather than keep the old
        // one.
        mSmsCountDownTimer?.cancel()
        mSmsCountDownTimer!!.start()
    }

    override fun onDestroy() {
        // Stops the timer along with the activity.
        mSmsCountDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Receives the authorization outcome from ShareAuthHelper. On completion, the platform's
     * exported DB JSON is parsed for unionid and sent with userId and userName to
     * HttpSet.loginExtend under the type WECHAT. UI work in every branch is posted with
     * runOnUiThread.
     */
    private var platformListener: PlatformActionListener = object : PlatformActionListener {
        override fun onComplete(platform: Platform, action: Int, hashMap: HashMap<String, Any>) {
            runOnUiThread {
                LogUtilHt.d("微信授权成功返回")
                val db = platform.db
                val tmpData = db.exportData()
                val gson = Gson()
                val dataFromWx: DataFromWxLogin = gson.fromJson(tmpData, DataFromWxLogin::class.java)

                //调用自己的接口更新信息
                HttpSet.loginExtend(
                    activity,
                    "WECHAT",
                    db.userId + "",
                    "",
                    "",
                    db.userName,
                    dataFromWx.unionid ?: "",
                    null,
                    object : JsonCallback<JavaBaseBean<LoginBean>>() {
                        override fun onError(response: Response<JavaBaseBean<LoginBean>>) {
                            super.onError(response)
                            toastShow(response.exception?.message)
                            showLoading(false)
                        }

                        override fun onSuccess(response: Response<JavaBaseBean<LoginBean>>) {
                            super.onSuccess(response)
                            val data = response.body().message
                            // Routes on data.extra. An empty extra hides loading and toasts an
                            // error. An extra with a phone number stores the login, then opens
                            // personal info when newUser is "1" or the main page otherwise. An
                            // extra without a phone number stores the login as temporary and opens
                            // OneKeyBindActivity.
                            if (!TextUtils.isEmpty(data.extra)) {
                                val extraBean =
                                    Gson().fromJson(data.extra, LoginExtraBean::class.java)
                                if (!TextUtils.isEmpty(extraBean.phoneNumber)) {
                                    UserInstance.getInstance().loginBean = data
                                    //查看是否是新的用户
                                    val newUser = extraBean.newUser
                                    if (!TextUtils.isEmpty(newUser) && newUser == "1") {
                                        gotoActivity(SetPersonalInfoActivity::class.java)
                                    } else {
                                        MyActivityManager.getInstance().finishActivityExcept(
                                            WebBrowActivity::class.java
                                        )
                                        WebBrowActivity.startWebBrowActivity(
                                            activity,
                                            UserInstance.getInstance().pageUrlBean.mainPage
                                        )
                                    }
                                } else {
                                    UserInstance.getInstance().setTempLoginBean(data)
                                    activity.startActivity(
                                        Intent(activity, OneKeyBindActivity::class.java)
                                    )
                                }
                            } else {
                                showLoading(false)
                                Toast.makeText(
                                    activity,
                                    "登录接口成功返回，但用户信息为空，请联系客服",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        override fun showErrorFromServer(): Boolean {
                            return true
                        }

                        override fun afterConvertSuccess(m: JavaBaseBean<LoginBean>) {

                        }
                    }
                )
            }
        }

        override fun onError(platform: Platform, action: Int, throwable: Throwable) {
            // Clears the platform's stored account before reporting the failure, and onCancel does
            // the same.
            platform.removeAccount(true)
            runOnUiThread {
                showLoading(false)
                LogUtilHt.d("onError: " + throwable.message)
                toastShow("授权失败(" + throwable.message + ")，请重试")
            }
        }

        override fun onCancel(platform: Platform, action: Int) {
            platform.removeAccount(true)
            runOnUiThread {
                showLoading(false)
                LogUtilHt.i("onCancel: ")
                toastShow("取消授权")
            }
        }
    }


    /**
     * Builds the agreement sentence with three clickable, recoloured, non-underlined ranges. Each
     * range starts at the indexOf of its bracketed title in the assembled text and ends at that
     * index plus the title's length, so a title must match the literal exactly. Each click reads
     * pageUrlBean at tap time and does nothing when it is null.
     */
    private fun getPrivacyText(): SpannableString {
        val colorPurple = Color.parseColor("#F3F0FA")
        val text = "我已阅读并同意星小兔AI练" +
                "《用户协议》" +
                "《隐私政策》" +
                "《儿童隐私政策》"
        val spannableString = SpannableString(text)

        if (!TextUtils.isEmpty("《用户协议》")) {
            val startIndex = text.indexOf("《用户协议》")
            val protocol = object : ClickableSpan() {
                override fun onClick(view: View) {
                    val pageUrlBean = UserInstance.getInstance().pageUrlBean
                    if (pageUrlBean != null) {
                        LogUtilHt.d("手机号登录页-跳转url：" + pageUrlBean.userAgreement)
                        WebSimpleBrowActivity.start(activity, pageUrlBean.userAgreement, "用户协议")
                    }
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    // Leaving out super keeps ClickableSpan from applying its link colour and
                    // underline; the ForegroundColorSpan below supplies the colour.
                    textPaint.isUnderlineText = false
                }
            }
            // The clickable span and the colour span cover the same exclusive range, so tap area
            // and colour line up.
            spannableString.setSpan(
                protocol,
                startIndex,
                startIndex + "《用户协议》".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(colorPurple),
                startIndex,
                startIndex + "《用户协议》".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (!TextUtils.isEmpty("《隐私政策》")) {
            val startIndex = text.indexOf("《隐私政策》")

            val policy = object : ClickableSpan() {
                override fun onClick(view: View) {
                    val pageUrlBean = UserInstance.getInstance().pageUrlBean
                    if (pageUrlBean != null) {
                        LogUtilHt.d("手机号登录页-跳转url：" + pageUrlBean.privacyPolicy)
                        WebSimpleBrowActivity.start(activity, pageUrlBean.privacyPolicy, "隐私政策")
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
            spannableString.setSpan(
                policy,
                startIndex,
                startIndex + "《隐私政策》".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(colorPurple),
                startIndex,
                startIndex + "《隐私政策》".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (!TextUtils.isEmpty("《儿童隐私政策》")) {
            val startIndex = text.indexOf("《儿童隐私政策》")

            val policy = object : ClickableSpan() {
                override fun onClick(view: View) {
                    val pageUrlBean = UserInstance.getInstance().pageUrlBean
                    if (pageUrlBean != null) {
                        LogUtilHt.d("手机号登录页-跳转url：" + pageUrlBean.childPrivacyPolicy)
                        WebSimpleBrowActivity.start(
                            activity,
                            pageUrlBean.childPrivacyPolicy,
                            "儿童隐私政策"
                        )
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
            spannableString.setSpan(
                policy,
                startIndex,
                startIndex + "《儿童隐私政策》".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(colorPurple),
                startIndex,
                startIndex + "《儿童隐私政策》".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }


}
