/*
 * Runs one-key login. initViews builds and shows a loading popup, and each onResume asks the
 * presenter to start one-key login unless TaskDispatcher reports a task already started. A
 * successful verification reaches onVerifySuccess and is handed to the presenter for the server
 * login, which then drives this view through gotoMainPage, gotoPhoneLogin, showMessage or
 * closeActivity. A failed verification is logged and falls back to the phone code login page.
 * Unlike OneKeyBindActivity, which releases the task only after a successful bind, this activity
 * releases it in onDestroy.
 */
package com.prinetra.xxtailz.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.xxtailz.ui.present.OneKeyLoginPresent
import com.lxj.xpopup.impl.LoadingPopupView
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.VerifyResult
import com.mob.secverify.ui.component.CommonProgressDialog

import contract.OneKeyLoginView
import app.login.TaskDispatcher
import com.lxj.xpopup.XPopup

/**
 * 一键登录页
 */
class OneKeyLoginActivity : BaseMvpActivity<OneKeyLoginView, OneKeyLoginPresent>(), OneKeyLoginView {
    /**
     * Assigned in initViews; any showLoading call before that throws.
     */
    lateinit var mLoadingPopupView: LoadingPopupView

    override fun initPresenter(): OneKeyLoginPresent {
        return OneKeyLoginPresent()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mLoadingPopupView =
            XPopup.Builder(activity).asLoading("")
        showLoading(true)
    }

    override fun initData() {
    }

    /**
     * The only caller shown passes a non-null result; the null branch dismisses the SecVerify
     * progress dialog and shows a toast instead of logging in.
     */
    fun handleVerifyResult(data: VerifyResult?) {
        if (null != data) {
            LogUtilHt.d("一键登录成功，下一步调用服务端登录接口")
            presenter.loginWithVerifyResult(data)
        } else {
            CommonProgressDialog.dismissProgressDialog()
            toastShow("获取数据异常，请联系客服人员")
        }
    }

    override fun showMessage(message: String) {
        toastShow(message)
    }

    override fun showLoading(flag: Boolean) {
        if (flag) {
            mLoadingPopupView.show()
        } else {
            mLoadingPopupView.dismiss()
        }
    }

    override fun closeActivity() {
        finishPost()
    }

    override fun gotoMainPage() {
        MyActivityManager.getInstance().finishActivityExcept(WebBrowActivity::class.java)
        var url = UserInstance.getInstance().pageUrlBean.mainPage
        LogUtilHt.d("一键登录页-跳转url：$url")
        WebBrowActivity.startWebBrowActivity(activity, url)
    }

    override fun gotoPhoneLogin() {
        // 手机号验证码登录
        LogUtilHt.d("跳转手机验证码登录页")
        // This activity is left open here; onLoginFailed finishes it itself right after calling
        // this.
        CommonProgressDialog.dismissProgressDialog()
        startActivity(Intent(this, PhoneLoginActivity::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtilHt.d(
            "mob_auth_UI",
            "OneKeyLoginActivity.kt--onDestroy--销毁登录页"
        )
        // 释放任务
        TaskDispatcher.getInstance().release()
    }

    override fun onResume() {
        super.onResume()
        // 如果授权过程拉不起授权流程，可在此处尝试重新换取token重新登录, 已登录则不再重试
        if (!TaskDispatcher.getInstance().isStarted()) {
            presenter.startOneKeyLogin()
        }
    }

    /**
     * The error text is only logged, never shown to the user, before falling back to phone login.
     */
    override fun onLoginFailed(e: VerifyException) {
        CommonProgressDialog.dismissProgressDialog()
        val code = e.code
        val error = e.message
        val cause = e.cause
        val errorDetail = cause?.message
        var errorInfo = "一键登录失败：错误码: $code\n错误信息: $error"
        if (!TextUtils.isEmpty(errorDetail)) {
            errorInfo += "\n详细信息: $errorDetail"
        }
        LogUtilHt.d(errorInfo)
        // The phone login page is started before this activity is finished.
        gotoPhoneLogin()
        finishPost()
    }

    override fun onVerifySuccess(data: VerifyResult) {
        handleVerifyResult(data)
    }

}
