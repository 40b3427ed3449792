/*
 * Drives one-key phone binding. initData reads a third-party credential and an H5 bind URL from
 * the intent, and onCreate builds and shows a loading popup. Each onResume asks the presenter to
 * start binding unless TaskDispatcher reports a task already started. The presenter answers
 * through the OneKeyBindView callbacks. On failure, or when the user picks the left choice in the
 * already-bound dialog, the credential and H5 URL are forwarded to PhoneBindActivity. On success,
 * navigateAfterBind releases the task, saves the login, and routes the user onward.
 */
package com.prinetra.xxtailz.ui.activity

import android.os.Bundle
import android.text.TextUtils

import com.google.gson.Gson
import com.prinetra.common_work.constant.Constants
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.bean.LoginExtraBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.xxtailz.ui.pop.PhoneHasBindDialogBuilder
import com.prinetra.xxtailz.ui.present.OneKeyBindPresent
import com.lxj.xpopup.impl.LoadingPopupView
import com.mob.secverify.SecVerify
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.exception.VerifyErr
import com.mob.secverify.ui.component.CommonProgressDialog

import com.prinetra.xxtailz.ui.view.OneKeyBindView
import app.login.TaskDispatcher
import com.lxj.xpopup.XPopup

/**
 * 一键绑定手机号页面
 */
class OneKeyBindActivity : BaseMvpActivity<OneKeyBindView, OneKeyBindPresent>(), OneKeyBindView {

    override fun initPresenter(): OneKeyBindPresent {
        return OneKeyBindPresent()
    }

    /**
     * Assigned in onCreate; calling showLoading before that throws because the property is still
     * uninitialized.
     */
    lateinit var mLoadingPopupView: LoadingPopupView
    private lateinit var mThirdIdCredential: String

    companion object {
        // 跳转H5绑定页面URL (由父页面传递)
        lateinit var mBindingByH5UrlForBack: String
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // Calling toString on a null String gives the text "null", so a missing extra is forwarded
        // later as that string rather than as null.
        mThirdIdCredential = intent.extras?.getString(Constants.THIRD_ID_CREDENTIAL).toString()
        val bindByH5Url = intent.getStringExtra(Constants.BIND_BY_H5_URL)
        // Null is mapped to an empty string, so the lateinit property is always assigned and the
        // later putString calls never pass null.
        Companion.mBindingByH5UrlForBack  = if (bindByH5Url.isNullOrEmpty()) "" else bindByH5Url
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

    override fun showPhoneHasBindDialog() {
        CommonProgressDialog.dismissProgressDialog();
        // The dialog is built on the activity returned by SecVerify.getAuthPageActivity, not on
        // this one. The left choice sends the same bundle as onBindFailed to PhoneBindActivity,
        // and the right choice opens OneKeyLoginActivity.
        val dialog = PhoneHasBindDialogBuilder().buildConfirmDialog(SecVerify.getAuthPageActivity(),
            leftCallBack = {
                val bundle = Bundle()
                bundle.putString(Constants.THIRD_ID_CREDENTIAL,mThirdIdCredential)
                bundle.putString(Constants.BIND_BY_H5_URL,mBindingByH5UrlForBack)
                gotoActivity(PhoneBindActivity::class.java,true, bundle)
            },rightCallBack = {
                gotoActivity(OneKeyLoginActivity::class.java)
            })
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The popup is created only after super.onCreate returns, so nothing run inside the base
        // onCreate may call showLoading.
        mLoadingPopupView =
            XPopup.Builder(activity).asLoading("")
        showLoading(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtilHt.d(
            "mob_auth_UI",
            "OneKeyBindActivity.kt--onDestroy--销毁绑定页"
        )
    }


    override fun onResume() {
        super.onResume()
        // 如果绑定过程拉不起授权流程，可在此处尝试重新换取token重新绑定, 已发起绑定过程则不再重试
        if (!TaskDispatcher.getInstance().isStarted()) {
            presenter.startBinding()
        }
    }

    /**
     * Every field is read through safe calls, so a null exception still produces a message. For
     * example, code and error both print as "null".
     */
    override fun onBindFailed(verifyException: VerifyException?) {
        CommonProgressDialog.dismissProgressDialog()
        val code = verifyException?.code
        val error = verifyException?.message
        val cause = verifyException?.cause
        val errorDetail = cause?.message
        var errorInfo = "一键绑定失败：错误码: $code\n错误信息: $error"
        if (!TextUtils.isEmpty(errorDetail)) {
            errorInfo += "\n详细信息: $errorDetail"
        }
        // These four codes only skip the log line; both branches fall through to the same
        // PhoneBindActivity navigation below.
        if (code == VerifyErr.C_NO_SIM.code
            || code == VerifyErr.C_UNSUPPORTED_OPERATOR.code
            || code == VerifyErr.C_CELLULAR_DISABLED.code
            || code == VerifyErr.INNER_UNKNOWN_OPERATOR.code
        ) {
            // 1、设备不支持认证
            // 2、当前运营商不支持
            // 3、移动网络未打开/不可用
            // 4、未知运营商
        } else {
            LogUtilHt.d(errorInfo)
        }
        // Whatever the error, the flow always falls back to PhoneBindActivity with the credential
        // and H5 URL.
        val bundle = Bundle()
        bundle.putString(Constants.THIRD_ID_CREDENTIAL,mThirdIdCredential)
        bundle.putString(Constants.BIND_BY_H5_URL,mBindingByH5UrlForBack)
        gotoActivity(PhoneBindActivity::class.java,true, bundle)
    }

    override fun getH5BindUrl(): String {
        return mBindingByH5UrlForBack
    }

    override fun navigateAfterBind() {
        // 释放绑定任务
        TaskDispatcher.getInstance().release()

        // 写入本地
        UserInstance.getInstance().setTempLoginBeanToLocal()
        // The login bean is read only after setTempLoginBeanToLocal, so its extra JSON reflects
        // the login just written.
        val loginBean = UserInstance.getInstance().getLoginBean()
        val extraBean = Gson().fromJson(loginBean.extra, LoginExtraBean::class.java)
        val newUser = extraBean.newUser
        // 新用户先完善个人信息，否则进入主页
        if (!TextUtils.isEmpty(newUser) && newUser == "1") {
            gotoActivity(SetPersonalInfoActivity::class.java)
        } else {
            MyActivityManager.getInstance().finishActivityExcept(WebBrowActivity::class.java)
            // Same main-page route as OneKeyLoginActivity.gotoMainPage, using the URL cached in
            // pageUrlBean.
            var url = UserInstance.getInstance().pageUrlBean.mainPage
            LogUtilHt.d("一键绑定页-跳转url：$url")
            WebBrowActivity.startWebBrowActivity(activity, url)
        }
    }

}
