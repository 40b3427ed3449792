/*
 * Binds a phone number to the account in three network steps that share the credential field.
 * checkPhoneBindable asks whether the number can be bound and, when the server answers "true",
 * sends an SMS code. sendVerifyCode stores the credential returned for that code. verifyCodeBind
 * submits the credential with the entered code and, on success, makes the returned LoginBean the
 * current login. Server error codes are mapped to dialogs or toasts on the PhoneBindView.
 */
package com.prinetra.xxtailz.ui.present

import android.content.Context
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.base.JsonDialogCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.xxtailz.http.HttpSet
import com.lzy.okgo.model.Response
import com.prinetra.xxtailz.ui.view.PhoneBindView
import mvp.MvpPresenter
import java.net.UnknownHostException

class PhoneBindPresent : MvpPresenter<PhoneBindView>() {

    /**
     * Empty until sendVerifyCode succeeds; each successful send overwrites it, so only the
     * credential from the latest code is submitted.
     */
    var credential: String = ""

    /**
     * 验证是否存在绑定手机号
     * @param phone 手机号
     */
    fun checkPhoneBindable(context: Context, phone: String) {
        HttpSet.hasBindOrNot(context, phone, object : JsonCallback<JavaBaseBean<String>>() {
            override fun afterConvertSuccess(data: JavaBaseBean<String>?) {
            }

            // Only the literal message "true" counts as bindable; null, "false" or any other text
            // shows the already-bound dialog. The check lives here because afterConvertSuccess is
            // left empty.
            override fun onSuccess(response: Response<JavaBaseBean<String>>?) {
                super.onSuccess(response)
                val bodyData = response?.body()
                val message = bodyData?.message
                if (message == "true") {
                    //直接发送验证码
                    sendVerifyCode(context, phone)
                } else {
                    view.showPhoneHasBindDialog()
                }
            }

            // Hides loading first; 2441 shows the same already-bound dialog as a non-true answer,
            // and every other server code, 2434 included, toasts the server's message.
            override fun onError(response: Response<JavaBaseBean<String>>?) {
                super.onError(response)
                view.showLoading(false)
                val throwable = response?.exception
                when {
                    throwable is UnknownHostException -> view.showToast("网络异常")
                    throwable is BaseException -> {
                        when {
                            "2441" == throwable.code -> view.showPhoneHasBindDialog()
                            "2434" == throwable.code -> view.showToast(throwable.message)
                            else -> view.showToast(throwable.message)
                        }
                    }
                    else -> view.showToast(throwable?.message)
                }
            }
        })
    }

    /**
     * 提交绑定手机号
     * @param verifyCode 验证码
     **/
    fun verifyCodeBind(context: Context, verifyCode: String) {
        // Uses the stored credential, so sendVerifyCode() must have succeeded first.
        HttpSet.verifyBindWithPhone(context, credential, verifyCode, object : JsonDialogCallback<JavaBaseBean<LoginBean>>(context) {
            // Does not call super.onError. 2101 opens the wrong-code dialog and 2441 the
            // already-bound dialog, while other server codes toast their message, with a fixed
            // fallback if that toast throws. Non-server errors other than a missing host show the
            // fixed failure text.
            override fun onError(response: Response<JavaBaseBean<LoginBean>>) {
                val throwable = response.exception
                when {
                    throwable is UnknownHostException -> view.showToast("网络异常")
                    throwable is BaseException -> {
                        when {
                            "2441" == throwable.code -> view.showPhoneHasBindDialog()
                            "2434" == throwable.code -> view.showToast(throwable.message)
                            "2101" == throwable.code -> view.showVerifyCodeErrorDialog()
                            else -> try {
                                view.showToast(throwable.message)
                            } catch (e: Exception) {
                                view.showToast("绑定失败")
                            }

                        }
                    }
                    else -> view.showToast("绑定失败")
                }
            }

            override fun afterConvertSuccess(data: JavaBaseBean<LoginBean>) {

            }

            // The view is told of success even when the body has no LoginBean; in that case the
            // current login and the temporary bean are left as they were.
            override fun onSuccess(response: Response<JavaBaseBean<LoginBean>>) {
                super.onSuccess(response)
                LogUtilHt.d("绑定成功")
                val message = response.body().message
                if (message != null) {
                    UserInstance.getInstance().setLoginBean(message)
                    // The temporary bean is cleared only when a real LoginBean has arrived to
                    // replace it.
                    UserInstance.getInstance().clearTempLoginBean()
                }
                view.onBindSuccess()
            }

            override fun showErrorFromServer(): Boolean {
                return false
            }

        })
    }

    /**
     * 发送验证码
     * @param phone 手机号
     */
    fun sendVerifyCode(context: Context, phone: String) {
        HttpSet.sendVerifyCode(
            context,
            phone,
            "bindUser",
            "6",
            object : JsonDialogCallback<JavaBaseBean<String>>(context) {
                // No progress dialog is shown while the code is being sent.
                override fun isShowProgressDialog(): Boolean {
                    return false
                }

                // Once the credential is stored here, verifyCodeBind can submit the entered code.
                override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                    super.onSimpleSuccess(response)
                    // Replaces the credential with the response message; a null message stores the text
                    // "null".
                    credential = response?.body()?.message.toString()
                    view.onCodeSent()
                }

                // Code 2103 toasts the server's own message; any other failure gets the fixed
                // retry text.
                override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
                    super.onSimpleError(response)

                    view.showLoading(false)
                    val throwable: Throwable? = response?.exception
                    when {
                        throwable is UnknownHostException -> view.showToast("网络异常")
                        throwable is BaseException -> when {
                            "2103" == throwable.code -> view.showToast(throwable.message)
                            else -> view.showToast("获取短信验证码失败，请重试")
                        }
                        else -> view.showToast("获取短信验证码失败，请重试")
                    }
                }
            })
    }
}
