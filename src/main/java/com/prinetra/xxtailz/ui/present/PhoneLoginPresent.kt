/*
 * Drives a two-step phone login. sendVerifyCode asks the server for an SMS code and keeps the
 * reply's message in credential. verifyCodeLogin then sends that credential with the code the user
 * typed, so a send must succeed first; otherwise the empty initial credential is sent. On login
 * success the login bean is stored in UserInstance, and the parsed extra JSON decides between the
 * main page (with push-id registration) and the personal-info step. Every result reaches the view
 * through the HttpSet callbacks.
 */
package com.prinetra.xxtailz.ui.present

import android.content.Context
import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.prinetra.common_work.constant.Constants
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.bean.LoginExtraBean
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.xxtailz.http.HttpSet
import com.lzy.okgo.model.Response
import mvp.MvpPresenter
import app.view.PhoneLoginView
import java.net.UnknownHostException

@Keep
class PhoneLoginPresent : MvpPresenter<PhoneLoginView>() {

    /**
     * Starts empty and is replaced by each successful send-code reply, so a resend makes the
     * earlier credential stale.
     */
    private var credential = ""
    private var thirdIdCredential = ""


    /**
     * Reads the stored JPush registration id and sends it with type "JPUSH" only when it is
     * non-empty. Both outcomes just defer to JsonCallback, so the view is never told the result.
     */
    fun savePushId() {
        val registrationID = SPUtils.getInstance().getString(Constants.JPUSH_REGISTRATION_ID)
        if (!TextUtils.isEmpty(registrationID)) {
            HttpSet.updatePushId(view.thisActivity, registrationID, "JPUSH",
                object : JsonCallback<JavaBaseBean<String>>() {
                    override fun afterConvertSuccess(bean: JavaBaseBean<String>?) {}
                    override fun onError(response: Response<JavaBaseBean<String>?>?) {
                        super.onError(response)
                    }

                    override fun onSuccess(response: Response<JavaBaseBean<String>?>?) {
                        super.onSuccess(response)
                    }
                })
        }
    }

    fun sendVerifyCode(context: Context, phone: String) {
        HttpSet.sendVerifyCode(
            context, phone, "login",
            "6",
            object : JsonCallback<JavaBaseBean<String>>() {
                override fun afterConvertSuccess(bean: JavaBaseBean<String>?) {}
                // Returns false where the callbacks in SetPersonalInfoPresent return true; the
                // messages for this request are chosen in onError below.
                override fun showErrorFromServer(): Boolean {
                    return false
                }

                override fun onError(response: Response<JavaBaseBean<String>?>?) {
                    super.onError(response)
                    view.showLoading(false)
                    // A null response leaves the exception null, which falls through to the
                    // generic retry message.
                    val e = if (null == response) null else response.exception
                    if (e is UnknownHostException) {
                        view.showMessage("网络异常")
                    } else if (e is BaseException) {
                        // Only code "2103" shows the server's own message. Every other
                        // BaseException code and every other non-network error gets the same fixed
                        // retry text.
                        if ("2103" == e.code) {
                            view.showMessage(e.message)
                        } else {
                            view.showMessage("获取短信验证码失败，请重试")
                        }
                    } else {
                        view.showMessage("获取短信验证码失败，请重试")
                    }
                }

                override fun onSuccess(response: Response<JavaBaseBean<String>?>?) {
                    super.onSuccess(response)
                    // The reply's message field becomes the credential that verifyCodeLogin sends
                    // later.
                    credential = response?.body()?.message.toString()
                    LogUtilHt.d("credential:$credential")
                    // Switches to the code-entry step only after the credential is stored.
                    view.showCodeStep()
                }
            })
    }

    fun verifyCodeLogin(context: Context, verifyCode: String) {
        // Logs in with type "PHONE", the saved credential and the typed code, leaving the
        // remaining arguments empty or null.
        HttpSet.loginExtend(
            view.thisActivity,
            "PHONE", "", credential,
            verifyCode, "", "", null,
            object : JsonCallback<JavaBaseBean<LoginBean>>() {
                override fun afterConvertSuccess(bean: JavaBaseBean<LoginBean>?) {}
                override fun onError(response: Response<JavaBaseBean<LoginBean>?>?) {
                    super.onError(response)
                    view.showLoading(false)
                    val e: Throwable? = if (response == null) null else response.exception
                    // Code "2101" goes to showVerifyCodeError. Any other error that has a message
                    // shows that message. With no exception or no message, only the loading
                    // indicator is hidden.
                    if (e is BaseException && "2101" == e.code) {
                        view.showVerifyCodeError()
                    } else if (null != e && null != e.message) {
                        view.showMessage(e.message!!)
                    }
                }
                override fun onSuccess(response: Response<JavaBaseBean<LoginBean>?>?) {
                    super.onSuccess(response)
                    //保存用户信息
                    UserInstance.getInstance().loginBean =
                        response?.body()?.message
                    val gson = Gson()
                    // The login bean's extra field is a JSON string, parsed here into
                    // LoginExtraBean.
                    val extraBean = gson.fromJson(
                        response?.body()?.message?.extra,
                        LoginExtraBean::class.java
                    )
                    // The checks run in order. An empty phoneNumber goes to the main page. Then a
                    // newUser other than exactly "1" also goes there. For example, phoneNumber set
                    // and newUser "0" leads to gotoMainPage plus savePushId.
                    if (TextUtils.isEmpty(extraBean.phoneNumber)) {
                        view.showLoading(false)
                        view.gotoMainPage()
                        savePushId()
                        return
                    }
                    if (TextUtils.isEmpty(extraBean.newUser) || extraBean.newUser != "1") {
                        view.showLoading(false)
                        view.gotoMainPage()
                        savePushId()
                        return
                    }
                    // Reached only when there is a phone number and newUser is "1". Loading stays
                    // shown and savePushId is not called on this path.
                    view.onNeedPersonalInfo(extraBean)
                }
            }
        )
    }
}
