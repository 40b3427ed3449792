/*
 * Drives a one-key phone-number login through SecVerify and then exchanges the result for an app
 * session with the backend. startOneKeyLogin checks the shared TaskDispatcher state and either
 * verifies at once or first closes the running verification and starts again from its close
 * listener. startOneKeyVerify installs the page adapter and event loggers and passes success or
 * failure to the view. loginWithVerifyResult posts a VerifyResult to the server, then either
 * stores the login and push ID or routes to phone login on error. Failing verification and closing
 * the authorization page both reset the TaskDispatcher verify state.
 */
package com.prinetra.xxtailz.ui.present

import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.prinetra.common_work.constant.Constants
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.xxtailz.http.HttpSet
import com.prinetra.xxtailz.ui.adapter.LoginMobAdapter
import com.lzy.okgo.model.Response
import com.mob.secverify.OAuthPageEventCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.VerifyCallback
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.VerifyResult
import contract.OneKeyLoginView
import app.login.TaskDispatcher
import mvp.MvpPresenter
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Date

class OneKeyLoginPresent : MvpPresenter<OneKeyLoginView>() {
    private val tag = OneKeyLoginPresent::class.java.simpleName

    /**
     * 一键登录
     */
    fun startOneKeyLogin() {
        LogUtilHt.d("mob_auth_UI", "OneKeyLoginPresent.kt--登录页")
        // The page is marked open before the canVerify check, whichever branch then runs.
        TaskDispatcher.getInstance().setLoginPageOpened(true)
        if(TaskDispatcher.getInstance().canVerify()){
            LogUtilHt.d("mob_auth_UI", "OneKeyLoginPresent.kt--登录页--授权")
            startOneKeyVerify()
        }else {
            LogUtilHt.d("mob_auth_UI", "OneKeyLoginPresent.kt--登录页--暂不可授权，先关闭SecVerify后再授权")
            // The listener is registered before closeVerify is called, so once the running
            // verification reports that it has closed, startOneKeyVerify runs again from that
            // callback.
            TaskDispatcher.getInstance().setOnClosedListener { startOneKeyVerify() }
            //先关闭SecVerify，关闭后再发起授权
            TaskDispatcher.getInstance().closeVerify()
        }
    }

    /**
     * 上报推送注册ID
     */
    fun savePushId() {
        // SPUtils returns an empty string when no registration ID was stored, and the upload is
        // then skipped.
        val registrationId = SPUtils.getInstance().getString(Constants.JPUSH_REGISTRATION_ID)
        if (!TextUtils.isEmpty(registrationId)) {
            // The callback overrides add nothing beyond the base-class behaviour.
            HttpSet.updatePushId(view.thisActivity, registrationId, "JPUSH", object :
                    JsonCallback<JavaBaseBean<String>>() {

                override fun afterConvertSuccess(response: JavaBaseBean<String>?) {}

                override fun onError(response: Response<JavaBaseBean<String>>?) {
                    super.onError(response)
                }

                override fun onSuccess(response: Response<JavaBaseBean<String>>?) {
                    super.onSuccess(response)
                }
            })
        }
    }

    /**
     * 发起一键登录校验
     */
    fun startOneKeyVerify() {
        // Set before verify so that the page opened by that call uses LoginMobAdapter.
        SecVerify.setAdapterClass(LoginMobAdapter::class.java)

        // Supplies the hook through which the page event handlers below are attached to the
        // authorization page.
        SecVerify.OtherOAuthPageCallBack { callback ->
            run {
                registerPageCallbacks(callback)
            }
        }
        SecVerify.verify(object : VerifyCallback() {
            override fun onOtherLogin() {
            }

            override fun onUserCanceled() {
                LogUtilHt.d(tag, "onUserCanceled")
                view.closeActivity()
            }

            // Resets the shared verify state before reporting, and the safe call skips the report
            // when no view is attached.
            override fun onFailure(verifyException: VerifyException) {
                LogUtilHt.e(tag, "一键登录失败-verify，异常：" + verifyException.getExtraDesc())
                TaskDispatcher.getInstance().resetVerifyState()
                view?.onLoginFailed(verifyException)
            }

            // Only hands the result to the view; the server login happens when
            // loginWithVerifyResult is called with it.
            override fun onComplete(data: VerifyResult) {
                LogUtilHt.d(tag, "一键登录成功-verify")
                LogUtilHt.d("VerifyResult.operator:" + data.operator)
                view.onVerifySuccess(data)
            }
        })
    }

    //回调添加
    private fun registerPageCallbacks(callback: OAuthPageEventCallback.OAuthPageEventResultCallback) {
        // Every page event is turned into a timestamped log line; only the close event also
        // changes state, through onPageClosed.
        callback.pageOpenCallback { logPageOpened() }
        callback.loginBtnClickedCallback { logLoginBtnClicked() }
        callback.agreementPageClosedCallback { logAgreementPageClosed() }
        callback.agreementPageOpenedCallback { logAgreementPageOpened() }
        callback.cusAgreement1ClickedCallback { logCusAgreement1Clicked() }
        callback.cusAgreement2ClickedCallback { logCusAgreement2Clicked() }
        callback.checkboxStatusChangedCallback { status -> logCheckboxStatusChanged(status) }
        callback.pageCloseCallback { onPageClosed() }
    }

    /**
     * Each helper below logs the current epoch milliseconds followed by the event name.
     */
    private fun logPageOpened() {
        LogUtilHt.i(tag, System.currentTimeMillis().toString() + " pageOpened")
    }

    private fun logLoginBtnClicked() {
        LogUtilHt.i(tag, System.currentTimeMillis().toString() + " loginBtnClicked")
    }

    private fun logAgreementPageClosed() {
        LogUtilHt.i(tag, System.currentTimeMillis().toString() + " agreementPageClosed")
    }

    private fun logAgreementPageOpened() {
        LogUtilHt.i(tag, System.currentTimeMillis().toString() + " agreementPageOpened")
    }

    private fun logCusAgreement1Clicked() {
        LogUtilHt.i(tag, System.currentTimeMillis().toString() + " cusAgreement1ClickedCallback")
    }

    private fun logCusAgreement2Clicked() {
        LogUtilHt.i(tag, System.currentTimeMillis().toString() + " cusAgreement2ClickedCallback")
    }

    private fun logCheckboxStatusChanged(status: Boolean) {
        LogUtilHt.i(
            tag,
            System.currentTimeMillis().toString() + " current status is " + status.toString()
        )
    }

    /**
     * The reset happens here as well as in onFailure, so the verify state is cleared whether the
     * page is closed or verification fails.
     */
    private fun onPageClosed() {
        LogUtilHt.d("mob_auth_UI", "登录页--关闭授权UI")
        TaskDispatcher.getInstance().resetVerifyState()
        LogUtilHt.i(tag, System.currentTimeMillis().toString() + " pageClosed")
    }

    /**
     * Sends the verification result as a "MOB" login with five empty string arguments; success
     * stores the returned LoginBean, opens the main page and then uploads the push registration
     * ID.
     */
    fun loginWithVerifyResult(data: VerifyResult) {
        HttpSet.loginExtend(
            view.thisActivity,
            "MOB",
            "",
            "",
            "",
            "",
            "",
            data,
            object : JsonCallback<JavaBaseBean<LoginBean>>() {
                override fun afterConvertSuccess(loginBeanJavaBaseBean: JavaBaseBean<LoginBean>?) {
                    LogUtilHt.d(tag, loginBeanJavaBaseBean.toString())
                    // The message field is passed to setLoginBean even when it is null, because
                    // the safe call carries null through.
                    UserInstance.getInstance().setLoginBean(loginBeanJavaBaseBean?.message)
                    view.gotoMainPage()
                    savePushId()
                }

                override fun onError(response: Response<JavaBaseBean<LoginBean>>) {
                    super.onError(response)
                    val throwable = response.exception
                    // A network failure keeps the user on this page with the loading indicator
                    // hidden; the other branches both move to phone login.
                    if (throwable is UnknownHostException) {
                        view.showMessage("网络异常")
                        view.showLoading(false)
                    } else if (throwable is BaseException) {
                        //限制使用一键登录
                        if ("2440" == throwable.code) {
                            // For code 2440 the message supplies both stored values: its first
                            // digit run, in seconds, is added to now, and the text between the
                            // full-width colon and semicolon goes with it. Example: "限制：今日；3600"
                            // stores now plus 3600 seconds and "今日". If either helper throws, the
                            // catch skips storing the limit, but the over-limit message is still
                            // shown.
                            try {
                                UserInstance.getInstance().setCanOneKeyLoginTime(
                                    addSecondsToNow(
                                        extractNumber(
                                            throwable.message
                                        )
                                    ), extractRangeText(throwable.message)
                                )
                            } catch (e: Exception) {

                            }
                            view.showMessage("一键登录次数超限，请使用手机号登录")
                        }
                        // Every BaseException, 2440 or not, closes this activity before opening
                        // phone login; the final else opens phone login without closing it.
                        LogUtilHt.d(tag, response.toString())
                        view.closeActivity()
                        view.gotoPhoneLogin()
                    } else {
                        LogUtilHt.d(tag, response.toString())
                        view.gotoPhoneLogin()
                    }

                }
            })
    }

    /**
     * 在当前时间基础上加nSeconds秒
     *
     * @param nSeconds 秒
     * @return Date
     */
    fun addSecondsToNow(nSeconds: Int): Date {
        // Calendar.add carries into minutes, hours and days, e.g. 90 seconds from 23:59:00 gives
        // 00:00:30 the next day; a negative value moves backwards.
        var now = Date(); // 当前日期
        var calendar = Calendar.getInstance(); // 日历
        calendar.setTime(now);  // 把日期往后增加nSeconds 秒
        calendar.add(Calendar.SECOND, nSeconds);
        now = calendar.getTime();
        return now;
    }

    /**
     * Returns the first run of ASCII digits as an Int, e.g. "wait 120s, max 5" gives 120. A null
     * input becomes the text "null", which has no digits, so the result is 0, as for any
     * digit-free input; a run too long for Int makes toInt throw.
     */
    fun extractNumber(input: String?): Int {
        val regex = "\\d+".toRegex()
        val matchResult = regex.find(input.toString())
        val numberString = matchResult?.value
        return numberString?.toInt() ?: 0
    }

    /**
     * Returns the text between the first full-width colon and the first full-width semicolon, e.g.
     * "a：bc；d" gives "bc". With no colon the start is 0; with no semicolon, or one before the
     * colon, substring throws.
     */
    fun extractRangeText(input: String?): String {
        val start = input.toString().indexOf("：") + 1
        val end = input.toString().indexOf("；")
        return input.toString().substring(start, end)
    }
}
