/*
 * Drives one-key phone binding: startBinding marks the bind flow in TaskDispatcher, then starts
 * SecVerify at once or after an active verification closes. startOneKeyVerify sets the page
 * adapter and page-event logging, and on a verified result calls bindWithPhone. bindWithPhone
 * sends the result through HttpSet. Its reply either stores the returned LoginBean in UserInstance
 * and navigates on, or maps error codes to messages, a dialog or a saved wait time. TaskDispatcher
 * is the shared state here: the bind flag and closed listener must be set before closeVerify or
 * verify runs.
 */
package com.prinetra.xxtailz.ui.present

import com.prinetra.xxtailz.ui.view.OneKeyBindView
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.xxtailz.http.HttpSet
import com.prinetra.xxtailz.ui.adapter.BindMobAdapter
import com.lzy.okgo.model.Response
import com.mob.secverify.OAuthPageEventCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.VerifyCallback
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.VerifyResult
import app.login.TaskDispatcher
import mvp.MvpPresenter
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Date

class OneKeyBindPresent : MvpPresenter<OneKeyBindView>() {
    private val tag: String = OneKeyBindPresent::class.java.simpleName

    /**
     * Adds the given seconds to the current time through Calendar, so 300 gives a Date five
     * minutes ahead and a negative value gives a past time.
     */
    fun calcExpireDate(seconds: Int): Date {
        val date = Date()
        val c = Calendar.getInstance()
        c.time = date
        c.add(Calendar.SECOND, seconds)
        return c.time
    }

    /**
     * Returns the first run of digits in the text, so "a 120 b 5" gives 120; null becomes the text
     * "null", which has no digits, so the result is 0.
     */
    fun extractFirstNumber(str: String?): Int {
        val regex = "\\d+".toRegex()
        val matchResult = regex.findAll(str.toString()).firstOrNull()
        // toInt throws NumberFormatException when the digit run is too large for an Int.
        return matchResult?.value?.toInt() ?: 0
    }

    /**
     * Returns the text between the first full-width colon and the first full-width semicolon, so
     * "a：b；c" gives "b". If there is no semicolon, or it comes before the colon, substring throws.
     */
    fun extractBetweenColons(str: String?): String {
        val firstColonIndex = str.toString().indexOf("：")
        val secondColonIndex = str.toString().indexOf("；")
        return str.toString().substring(firstColonIndex + 1, secondColonIndex)
    }

    /**
     * Only the page-close callback changes shared state; every other callback just logs a
     * timestamp.
     */
    private fun registerPageCallbacks(cb: OAuthPageEventCallback.OAuthPageEventResultCallback) {
        //授权页面被打开的回调
        cb.pageOpenCallback { LogUtilHt.i(tag, "${System.currentTimeMillis()} pageOpened") }

        //点击"一键登录"按钮的回调
        cb.loginBtnClickedCallback { LogUtilHt.i(tag, "${System.currentTimeMillis()} loginBtnClicked") }

        //授权服务条款协议被关闭的回调
        cb.agreementPageClosedCallback { LogUtilHt.i(tag, "${System.currentTimeMillis()} agreementPageClosed") }

        //授权服务条款协议中的协议被打开的回调
        cb.agreementPageOpenedCallback { LogUtilHt.i(tag, "${System.currentTimeMillis()} agreementPageOpened") }

        //点击自定义1的回调
        cb.cusAgreement1ClickedCallback { LogUtilHt.i(tag, "${System.currentTimeMillis()} cusAgreement1ClickedCallback") }

        //点击自定义2的回调
        cb.cusAgreement2ClickedCallback { LogUtilHt.i(tag, "${System.currentTimeMillis()} cusAgreement2ClickedCallback") }

        //点击check box的回调
        cb.checkboxStatusChangedCallback { isChecked: Boolean -> LogUtilHt.i(tag, "${System.currentTimeMillis()} current status is $isChecked") }

        //授权页面被关闭的回调
        cb.pageCloseCallback {
            LogUtilHt.d("mob_auth_UI", "绑定页--关闭授权UI")
            // Resets TaskDispatcher's verify state whenever the auth page closes.
            TaskDispatcher.getInstance().resetVerifyState()
            LogUtilHt.i(tag, "${System.currentTimeMillis()} pageClosed")
        }
    }

    /**
     * Sends the verify result with the view's activity; the outcome arrives on the callback below.
     */
    fun bindWithPhone(data: VerifyResult, bindingByH5UrlForBack: String) {
        HttpSet.oneKeyBindWithPhone(
            view.thisActivity,
            data,
            object : JsonCallback<JavaBaseBean<LoginBean>>() {
                // Answers false to JsonCallback's query; onError below chooses every message
                // itself.
                override fun showErrorFromServer(): Boolean {
                    return false
                }

                override fun afterConvertSuccess(response: JavaBaseBean<LoginBean>) {}
                override fun onSuccess(response: Response<JavaBaseBean<LoginBean>>) {
                    super.onSuccess(response)
                    LogUtilHt.d("绑定成功")
                    // The LoginBean sits in the body's message field; if the body or message is
                    // null, nothing is stored but navigation still happens.
                    val loginBean = response.body()?.message
                    loginBean?.let {
                        UserInstance.getInstance().loginBean = it
                        UserInstance.getInstance().clearTempLoginBean()
                    }

                    view.navigateAfterBind()
                }

                override fun onError(response: Response<JavaBaseBean<LoginBean>>) {
                    val exception = response.exception

                    when (exception) {
                        is UnknownHostException -> { //无法连接服务器
                            view.showMessage("网络异常")
                        }

                        is BaseException -> {
                            // Code 2440 carries a wait period. The first number in the message is
                            // used as seconds and the colon-to-semicolon text as the reason, so "x
                            // 300 y：t；" shows "t" and saves now plus 300 s. A parse failure is
                            // swallowed, so the activity still closes.
                            if ("2440" == exception.code) {
                                try {
                                    view.showMessage(extractBetweenColons(exception.message))
                                    UserInstance.getInstance().setCanOneKeyLoginTime(
                                        calcExpireDate(
                                            extractFirstNumber(
                                                exception.message
                                            )
                                        ), extractBetweenColons(exception.message)
                                    )
                                } catch (e: Exception) {
                                }
                                // No return follows, so code 2440 also reaches the log below.
                                view.closeActivity() //关闭一键登录
                            } else if ("2441" == exception.code) {
                                // Codes 2441, 2434 and 2505 return early, so they skip the log and
                                // leave the loading state as it is.
                                view.showPhoneHasBindDialog()
                                return
                            } else if ("2434" == exception.code) {
                                view.showMessage(exception.message)
                                return
                            } else if ("2505" == exception.code) {
                                view.showMessage(exception.message)
                                return
                            } else {
                                // Any other server code shows its own message and uses the
                                // fallback text only if showMessage throws; it then hides loading.
                                try {
                                    view.showMessage(exception.message)
                                } catch (e: Exception) {
                                    view.showMessage("绑定失败")
                                }
                                view.showLoading(false) // 表示取消加载动画
                            }

                            LogUtilHt.d(tag, response.toString())
                        }
                        else -> {
                            LogUtilHt.d(tag, response.toString())
                            view.showMessage("绑定失败")
                            view.showLoading(false) // 表示取消加载动画
                        }
                    }
                }
            },
        )
    }

    fun startBinding() {
        LogUtilHt.d("mob_auth_UI", "${"OneKeyBindPresent.kt"}--绑定页")
        // The bind flag is set before the canVerify check, so both paths run with it set.
        TaskDispatcher.getInstance().setForBindFlag(true)
        if (TaskDispatcher.getInstance().canVerify()) { //可以执行授权
            LogUtilHt.d("mob_auth_UI", "${"OneKeyBindPresent.kt"}--绑定页--授权")
            startOneKeyVerify()
        } else {
            LogUtilHt.d("mob_auth_UI", "${"OneKeyBindPresent.kt"}--绑定页--暂不可授权，先关闭SecVerify后再授权")
            //关闭再执行
            TaskDispatcher.getInstance().setOnClosedListener {
                startOneKeyVerify()
            }
            TaskDispatcher.getInstance().closeVerify()
        }
    }

    /**
     * Sets the adapter and page callbacks before SecVerify.verify opens the auth page.
     */
    fun startOneKeyVerify() {
        //设置自定义页面的adapter
        SecVerify.setAdapterClass(BindMobAdapter::class.java)

        //设置授权页面事件的监听.
        SecVerify.OtherOAuthPageCallBack { cb -> registerPageCallbacks(cb) }

        //设置手机校验结果的回调.
        SecVerify.verify(object : VerifyCallback() {
            override fun onComplete(data: VerifyResult) { // 接口返回的成功结果
                LogUtilHt.d(tag, "一键绑定的验证成功")
                // h5BindUrl is passed along, but bindWithPhone does not use it in the request.
                bindWithPhone(data, view.h5BindUrl) //进行绑定
            }

            override fun onFailure(e: VerifyException) { // 接口返回的失败结果
                LogUtilHt.e(tag, "一键绑定失败，异常：${e.extraDesc}")
                // Uses a safe call on view here, unlike the other callbacks.
                view?.onBindFailed(e)
            }

            override fun onOtherLogin() {
            }

            override fun onUserCanceled() {
                LogUtilHt.d(tag, "onUserCanceled")
                // The activity is closed only after SecVerify reports that it has closed, through
                // the listener set just before closeVerify.
                TaskDispatcher.getInstance().setOnClosedListener { view.closeActivity() }
                TaskDispatcher.getInstance().closeVerify()
            }
        })
    }

}
