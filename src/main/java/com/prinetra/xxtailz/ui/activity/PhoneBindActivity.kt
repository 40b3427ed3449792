/*
 * Binds a phone number in two steps: the user types a number, then enters a six-digit SMS code
 * spread over six single-character fields. The activity sends each user action to
 * PhoneBindPresent. The presenter answers through the PhoneBindView callbacks:
 * showPhoneHasBindDialog, onCodeSent, onBindSuccess and showVerifyCodeErrorDialog.
 * binding.setState and currentStep always change together, so the layout and the back-button
 * handling agree on the step. Typing a digit into num6 assembles the code and submits it with no
 * separate confirm button.
 */
package com.prinetra.xxtailz.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.gson.Gson
import com.prinetra.common_work.constant.Constants
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.bean.LoginExtraBean
import com.prinetra.common_work.dialog.DialogVerifyCodeError
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.xxtailz.R
import com.prinetra.xxtailz.ui.pop.PhoneHasBindDialogBuilder
import com.prinetra.xxtailz.ui.present.PhoneBindPresent
import com.lxj.xpopup.impl.LoadingPopupView
import com.mob.secverify.ui.component.CommonProgressDialog
import androidx.core.content.ContextCompat
import com.prinetra.xxtailz.ui.view.PhoneBindView
import app.databinding.PhoneVerifyBaseBinding
import com.lxj.xpopup.XPopup
import app.login.SmsCountDownTimer

class PhoneBindActivity : BaseMvpActivity<PhoneBindView, PhoneBindPresent>(), PhoneBindView {
    
    private lateinit var binding: PhoneVerifyBaseBinding
    /**
     * Created in initViews; startCountDown dereferences it with !!, so it must not run before
     * initViews.
     */
    private var countDownTimer: SmsCountDownTimer? = null
    /**
     * Built on the first showLoading call and reused for every later show and dismiss.
     */
    private var loadingPopup: LoadingPopupView? = null
    /**
     * These values are passed to binding.setState and mirrored in currentStep, which onBackPressed
     * reads.
     */
    private val STEP_PHONE = 1
    private val STEP_CODE = 2
    private var currentStep = STEP_PHONE
    
    override fun initPresenter(): PhoneBindPresent = PhoneBindPresent()
    
    override fun getLayoutId(): Int = R.layout.activity_login_phone_bind
    
    override fun setContentViewByBinding(layoutResID: Int) {
        binding = getContentViewByBinding(layoutResID)
    }
    
    override fun initViews(savedInstanceState: Bundle?) {
        // 初始状态为手机号输入
        binding.setState(STEP_PHONE)
        
        // 初始化倒计时
        countDownTimer = SmsCountDownTimer(60000, 1000, binding.lyVerifyCode.tvSendCode, R.color.transparent, R.color.transparent, SmsCountDownTimer.OnFinishListener {
            // The resend click listener is attached only here, so sending again becomes possible
            // only after a countdown has finished.
            resetSendCodeButton()
        })
        countDownTimer!!.setNormalTextColor(R.color.color_219EFF)
        countDownTimer!!.setCountingTextColor(R.color.color_ADB2B7)
    }
    
    override fun initListener() {
        // 手机号输入框文本变化监听
        binding.codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The button is enabled only at exactly 11 characters; at 10 or 12 it is disabled and
            // given the pale colour. Length counts the raw text, while spaces are stripped only
            // when the number is sent. Empty text leaves the button as it was.
            override fun afterTextChanged(s: Editable?) {
                s!!.let {
                    if (it.isNotEmpty()) {
                        binding.hintText.isEnabled = it.length == 11
                        binding.hintText.setTextColor(if (it.length == 11) ContextCompat.getColor(activity, R.color.color_B44800) else ContextCompat.getColor(activity, R.color.color_e4c6b3))
                    }
                }
            }
        })
        
        // 发送验证码点击事件
        binding.hintText.setOnClickListener { checkPhoneBindable() }
        
        // 验证码输入框监听
        addDigitWatcher(binding.lyVerifyCode.num1, binding.lyVerifyCode.num2)
        setDigitKeyListener(binding.lyVerifyCode.num1, binding.lyVerifyCode.num1)
        addDigitWatcher(binding.lyVerifyCode.num2, binding.lyVerifyCode.num3)
        setDigitKeyListener(binding.lyVerifyCode.num2, binding.lyVerifyCode.num1)
        addDigitWatcher(binding.lyVerifyCode.num3, binding.lyVerifyCode.num4)
        setDigitKeyListener(binding.lyVerifyCode.num3, binding.lyVerifyCode.num2)
        addDigitWatcher(binding.lyVerifyCode.num4, binding.lyVerifyCode.num5)
        setDigitKeyListener(binding.lyVerifyCode.num4, binding.lyVerifyCode.num3)
        addDigitWatcher(binding.lyVerifyCode.num5, binding.lyVerifyCode.num6)
        setDigitKeyListener(binding.lyVerifyCode.num5, binding.lyVerifyCode.num4)
        addDigitWatcher(binding.lyVerifyCode.num6, binding.lyVerifyCode.num6)
        setDigitKeyListener(binding.lyVerifyCode.num6, binding.lyVerifyCode.num5)
        
        // 自动弹出键盘
        showKeyboard()
    }
    
    /**
     * Targets the phone field; onCodeSent calls this again after switching to the digit fields.
     */
    fun showKeyboard() {

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.codeInput, InputMethodManager.SHOW_IMPLICIT)
    }
    
    private fun resetSendCodeButton() {
        binding.lyVerifyCode.tvSendCode.isClickable = true
        binding.lyVerifyCode.tvSendCode.setOnClickListener { sendVerifyCode() }
    }
    
    /**
     * Loading is shown after the request is issued. onCodeSent or the first callback of the
     * already-bound dialog hides it.
     */
    private fun checkPhoneBindable() {
        val phoneNumber = binding.codeInput.text.toString().replace(" ", "")
        presenter.checkPhoneBindable(activity, phoneNumber)
        showLoading(true)
    }
    
    private fun sendVerifyCode() {
        val phoneNumber = binding.codeInput.text.toString().replace(" ", "")
        presenter.sendVerifyCode(activity, phoneNumber)
    }
    
    /**
     * The first callback empties the phone field and hides loading. The second passes the
     * space-stripped number to PhoneLoginActivity under Constants.BUNDLE_KEY_PHONE.
     */
    override fun showPhoneHasBindDialog() {
        CommonProgressDialog.dismissProgressDialog()
        val popup = PhoneHasBindDialogBuilder().buildConfirmDialog(activity, {
            binding.codeInput.setText("")
            showLoading(false)
        }, {
            val bundle = Bundle()
            bundle.putString(Constants.BUNDLE_KEY_PHONE,binding.codeInput.text.toString().replace(" ", ""))
            gotoActivity(PhoneLoginActivity::class.java,true,bundle)
        })
        popup.show()
    }
    
    /**
     * This order matters: show the code layout, focus num1, restart the timer, then block
     * tvSendCode until the countdown's finish listener re-enables it.
     */
    override fun onCodeSent() {
        // 验证码发送成功
        showLoading(false)
        binding.setState(STEP_CODE)
        currentStep = STEP_CODE
        focusDigitInput(binding.lyVerifyCode.num1)
        startCountDown()
        binding.lyVerifyCode.tvSendCode.isClickable = false
        showKeyboard()
    }
    
    /**
     * The login bean is saved locally before its extra JSON is parsed into LoginExtraBean. A
     * newUser of "1" opens SetPersonalInfoActivity. Any other value finishes every activity except
     * WebBrowActivity and loads pageUrlBean.mainPage.
     */
    override fun onBindSuccess() {
        // 新用户进入个人信息页面，否则打开主页
        UserInstance.getInstance().setTempLoginBeanToLocal()
        val newUser = Gson().fromJson(UserInstance.getInstance().loginBean.extra, LoginExtraBean::class.java).newUser
        if (!TextUtils.isEmpty(newUser) && newUser == "1") {
            gotoActivity(SetPersonalInfoActivity::class.java)
        } else{
            MyActivityManager.getInstance().finishActivityExcept(WebBrowActivity::class.java)
            val mainUrl: String? = UserInstance.getInstance().pageUrlBean.mainPage
            LogUtilHt.d("一键绑定页-跳转url：$mainUrl")
            WebBrowActivity.startWebBrowActivity(activity, mainUrl)

        }

    }
    
    override fun showLoading(isShow: Boolean) {
        if (loadingPopup == null) {
            loadingPopup = XPopup.Builder(activity).asLoading("")
        }
        if (isShow) {
            loadingPopup?.show()
        } else {
            loadingPopup?.dismiss()
        }
    }
    
    override fun showToast(msg: String) {
        toastShow(msg)
    }
    
    /**
     * Cancelling first makes a timer that is already running restart from 60 seconds.
     */
    fun startCountDown() {
        countDownTimer?.cancel()
        countDownTimer!!.start()
    }
    
    /**
     * When a field gains a character, focus moves on and the field gets the filled background.
     * Empty text, such as from clearVerifyCodes, does nothing. Once num6 is filled the fields are
     * joined, so typing 1 to 6 submits "123456".
     */
    fun addDigitWatcher(editText: EditText, nextEditText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s!!.let {
                    if (it.isNotEmpty()) {
                        focusDigitInput(nextEditText)
                        updateDigitBackground(editText, false)
                        if (editText == binding.lyVerifyCode.num6) {
                            presenter.verifyCodeBind(activity, getVerifyCode())
                        }
                    }
                }
            }
        })
    }
    
    fun setDigitKeyListener(editText: EditText, previousEditText: EditText) {
        editText.setOnKeyListener { v, keyCode, event ->
            onDigitKeyDown(editText, previousEditText, v, keyCode, event)
        }
    }
    
    /**
     * Acts only on the Delete key's ACTION_DOWN. A field with a digit loses it and gets the empty
     * background. An empty field sends focus back and deletes the previous digit, except at num1,
     * whose previous field is itself. For example, deleting on an empty num3 focuses num2 and
     * clears it. Returning false lets the default key handling still run.
     */
    private fun onDigitKeyDown(editText: EditText, previousEditText: EditText, v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            if (editText.text.isNotEmpty()) {
                updateDigitBackground(editText, true)
                editText.text.delete(0, 1)
            } else {
                focusDigitInput(previousEditText)
                updateDigitBackground(previousEditText, true)
                if (editText != binding.lyVerifyCode.num1) {
                    previousEditText.text.delete(0, 1)
                }
            }
        }
        return false
    }
    
    /**
     * true removes the background, which marks an empty slot; false applies the rounded rectangle
     * used for a filled digit.
     */
    fun updateDigitBackground(editText: EditText, focused: Boolean) {
        editText.setBackgroundResource(if (focused) 0 else R.drawable.shape_rectangle_solid_ffffffff_stroke_f3f0fa_corner_10dp)
    }
    
    /**
     * Every digit field is made non-focusable and non-clickable, then only the target is made
     * focusable, so the user cannot tap into any other slot.
     */
    fun focusDigitInput(editText: EditText) {
        binding.lyVerifyCode.num1.isFocusable = false
        binding.lyVerifyCode.num2.isFocusable = false
        binding.lyVerifyCode.num3.isFocusable = false
        binding.lyVerifyCode.num4.isFocusable = false
        binding.lyVerifyCode.num5.isFocusable = false
        binding.lyVerifyCode.num6.isFocusable = false
        binding.lyVerifyCode.num1.isClickable = false
        binding.lyVerifyCode.num2.isClickable = false
        binding.lyVerifyCode.num3.isClickable = false
        binding.lyVerifyCode.num4.isClickable = false
        binding.lyVerifyCode.num5.isClickable = false
        binding.lyVerifyCode.num6.isClickable = false
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }
    
    /**
     * Empty fields add nothing, so the result is shorter than six characters if any slot is blank.
     */
    fun getVerifyCode(): String {
        return StringBuilder().apply {
            append(binding.lyVerifyCode.num1.text)
            append(binding.lyVerifyCode.num2.text)
            append(binding.lyVerifyCode.num3.text)
            append(binding.lyVerifyCode.num4.text)
            append(binding.lyVerifyCode.num5.text)
            append(binding.lyVerifyCode.num6.text)
        }.toString()
    }
    
    fun clearVerifyCodes() {
        binding.lyVerifyCode.num1.setText("")
        binding.lyVerifyCode.num2.setText("")
        binding.lyVerifyCode.num3.setText("")
        binding.lyVerifyCode.num4.setText("")
        binding.lyVerifyCode.num5.setText("")
        binding.lyVerifyCode.num6.setText("")
    }
    
    /**
     * The phone number is kept and the countdown is not cancelled; only the layout state and the
     * digits reset.
     */
    fun resetToPhoneStep() {
        binding.setState(STEP_PHONE)
        currentStep = STEP_PHONE
        clearVerifyCodes()
    }
    
    /**
     * On the code step, Back returns to phone entry instead of closing the activity.
     */
    override fun onBackPressed() {
        if (currentStep == STEP_CODE) {
            resetToPhoneStep()
            return
        }
        super.onBackPressed()
    }
    
    override fun initData() {
        // No initial data to load
    }
    
    override fun isImmersionBarEnabled(): Boolean = true
    
    override fun initImmersionBar() {
        immerseAndAllScreen(false)
    }
    
    /**
     * Stops the countdown so it no longer updates tvSendCode after the activity is gone.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * The dialog's adapter click leads to onRetryVerifyCode; Back or a touch outside only
     * dismisses it.
     */
    override fun showVerifyCodeErrorDialog() {
        val dialog = DialogVerifyCodeError(activity)
        dialog.setAdapterClick{onRetryVerifyCode()}
        XPopup.Builder(activity)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .autoOpenSoftInput(false)
                .asCustom(dialog).show()
    }
    /**
     * After clearing, all six backgrounds are set to the empty style and focus returns to num1, so
     * entry starts over from the first slot.
     */
    private fun onRetryVerifyCode() {
        clearVerifyCodes()
        val firstEditText = binding.lyVerifyCode.num1
        focusDigitInput(firstEditText)
        updateDigitBackground(firstEditText, true)
        updateDigitBackground(binding.lyVerifyCode.num2, true)
        updateDigitBackground(binding.lyVerifyCode.num3, true)
        updateDigitBackground(binding.lyVerifyCode.num4, true)
        updateDigitBackground(binding.lyVerifyCode.num5, true)
        updateDigitBackground(binding.lyVerifyCode.num6, true)
    }

}
