/*
 * Wraps the app's backend HTTP calls as one stateless Kotlin object. Each function builds a single
 * asynchronous OkGo request: GET query parameters, POST form fields, or a JSON body made by string
 * templates or Gson. It adds headers, tags the request with the caller's Context, and passes the
 * parsed response to the supplied callback. Several calls read the current login token, a cloud
 * token or a phone number from the UserInstance singleton. Image upload takes two steps: a token
 * and URL are fetched first, then the compressed file is posted as multipart, with timeouts raised
 * through HtBaseApplication.setTime and set back to the default constants once the upload
 * finishes.
 */
package com.prinetra.xxtailz.http

import android.content.Context
import android.provider.Settings

import androidx.annotation.Keep

import device.PenDevice

import com.google.gson.Gson
import com.prinetra.common_work.constant.Constants
import com.prinetra.common_work.BaseConstants
import com.prinetra.common_work.base_application.HtBaseApplication
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.bean.PageUrlBean
import com.prinetra.common_work.bean.RefreshTokenBodyBean
import com.prinetra.common_work.bean.UploadResultBean
import com.prinetra.common_work.constant.HttpConstants
import com.prinetra.common_work.inter.UploadImgListener
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.xxtailz.bean.BindUserBean
import com.prinetra.xxtailz.bean.FileUploadBean
import com.prinetra.xxtailz.bean.GradeBean
import com.prinetra.xxtailz.bean.OfflineDataRespBean
import com.prinetra.xxtailz.bean.UserInfoBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest
import com.lzy.okgo.utils.HttpUtils
import com.mob.secverify.datatype.VerifyResult

import util.ImageCompressUtil

import java.io.File

@Keep
object HttpSet {
    /**
     * Sends the pen's MAC address as JSON with the current login token in both the "token" and
     * "Authorization" headers, so a user must be logged in before calling it.
     */
    fun bindPen(
        context: Context,
        mac: String,
        callback: JsonCallback<JavaBaseBean<String>>
    ) {
        val headers = HttpHeaders()
        headers.put("platform", "1")
        headers.put("token", UserInstance.getInstance().loginBean.token)
        headers.put("Authorization", UserInstance.getInstance().loginBean.token)
        // The body is assembled by string interpolation rather than Gson, so a mac of AA:BB
        // produces exactly {"mac":"AA:BB"}.
        val json = "{\"mac\":\"${mac}\"}"
        OkGo.post<JavaBaseBean<String>>(HttpConstants.Bind_Pen)
                .tag(context)
                .headers(headers)
                .upJson(json)
                .execute(callback)
    }

    /**
     * Only the platform header is sent here, unlike bindPen, and the response is parsed straight
     * into a list of PenDevice.
     */
    fun getBindPen(
        context: Context,
        callback: JsonCallback<JavaBaseBean<List<PenDevice>>>
    ) {
        val headers = HttpHeaders()
        headers.put("platform", "1")
        OkGo.get<JavaBaseBean<List<PenDevice>>>(HttpConstants.GET_BIND_PEN)
                .tag(context)
                .headers(headers)
                .execute(callback)
    }

    /**
     * Private first step of the image upload chain; the public uploadFile passes a callback whose
     * successful result supplies the upload URL and token for the second step.
     */
    private fun getFileToken(
        context: Context,
        callback: Callback<JavaBaseBean<FileUploadBean>>?
    ) {
        val headers = HttpHeaders()
        headers.put("platform", "1")
        OkGo.get<JavaBaseBean<FileUploadBean>>(HttpConstants.GET_FILE_UPLOAD_TOKEN)
            .tag(context)
            .headers(headers)
            .execute(callback)
    }

    //更新用户信息
    fun updateUserInfo(
        context: Context,
        avatar: String,
        nickName: String,
        gender: String,
        grade: String,
        callback: JsonCallback<JavaBaseBean<Void>>
    ) {
        val headers = HttpHeaders()
        headers.put("platform", "1")
        // linkedMapOf keeps insertion order, so Gson writes the keys in the order avatar,
        // nickName, gender, grade; every value is sent as a string, including gender and grade.
        val json = Gson().toJson(
            linkedMapOf(
                "avatar" to avatar,
                "nickName" to nickName,
                "gender" to gender,
                "grade" to grade
            )
        )
        OkGo.post<JavaBaseBean<Void>>(HttpConstants.UPDATE_USER_INFO)
            .tag(context)
            .headers(headers)
            .upJson(json)
            .execute(callback)
    }

    //获取年级
    fun getGradeList(
        context: Context,
        callback: JsonCallback<JavaBaseBean<List<GradeBean>>>
    ) {
        val headers = HttpHeaders()
        headers.put("platform", "1")
        OkGo.get<JavaBaseBean<List<GradeBean>>>(HttpConstants.GET_GRADE_LIST)
            .tag(context)
            .headers(headers)
            .execute(callback)
    }

    //获取链接
    fun getLinks(
        context: Context,
        callback: JsonCallback<JavaBaseBean<PageUrlBean>>
    ) {
        // No headers are set here, and userType "3" travels as a query parameter, the same fixed
        // value the login calls send.
        OkGo.get<JavaBaseBean<PageUrlBean>>(HttpConstants.GET_LINKS)
            .tag(context)
            .params("userType", "3")
            .execute(callback)
    }

    //上传离线点读内容
    fun getOfflineDetail(
        context: Context,
        jsonBody: String,
        callback: JsonCallback<JavaBaseBean<List<OfflineDataRespBean>?>>
    ) {
        // Before this POST, the application-level setTime is called with each upload timeout
        // constant doubled. The !! throws a NullPointerException if HtBaseApplication has no
        // instance yet.
        HtBaseApplication.getInstance()!!.setTime(
            BaseConstants.OKGO_CONNECTTIMEOUT_FOR_UPLOAD_FILE * 2,
            BaseConstants.OKGO_READTIMEOUT_FOR_UPLOAD_FILE * 2,
            BaseConstants.OKGO_WRITETIMEOUT_FOR_UPLOAD_FILE * 2
        )
        val headers = HttpHeaders()
        headers.put("platform", "1")
        // jsonBody is sent as given; the caller must supply already-serialized JSON.
        OkGo.post<JavaBaseBean<List<OfflineDataRespBean>?>>(HttpConstants.UPDATE_OFFLINE_DETAIL)
            .tag(context)
            .headers(headers)
            .upJson(jsonBody)
            .execute(callback)
    }

    //上传离线点读内容(云端)
    fun getOfflineDetailCloud(
        context: Context,
        jsonBody: String,
        callback: JsonCallback<JavaBaseBean<String?>>
    ) {
        // Same doubled setTime call as getOfflineDetail, made before the cloud variant of the
        // offline upload.
        HtBaseApplication.getInstance()!!.setTime(
            BaseConstants.OKGO_CONNECTTIMEOUT_FOR_UPLOAD_FILE * 2,
            BaseConstants.OKGO_READTIMEOUT_FOR_UPLOAD_FILE * 2,
            BaseConstants.OKGO_WRITETIMEOUT_FOR_UPLOAD_FILE * 2
        )
        val headers = HttpHeaders()
        headers.put("platform", "1")
        // This endpoint takes refreshTokenCloud as its Authorization header rather than the login
        // token the other authenticated calls use.
        headers.put("Authorization", UserInstance.getInstance().refreshTokenCloud)
        OkGo.post<JavaBaseBean<String?>>(HttpConstants.UPDATE_OFFLINE_DETAIL_CLOUD)
            .tag(context)
            .headers(headers)
            .upJson(jsonBody)
            .execute(callback)

    }

    //上传推送注册id
    fun updatePushId(
        context: Context,
        registrationId: String,
        authType: String,
        callback: JsonCallback<JavaBaseBean<String>>
    ) {
        val headers = HttpHeaders()
        headers.put("platform", "1")
        headers.put("token", UserInstance.getInstance().loginBean.token)
        headers.put("Authorization", UserInstance.getInstance().loginBean.token)
        // registrationId fills both openId and unionId, so an id of abc with authType 1 gives
        // {"openId":"abc", "unionId":"abc", "authType":"1"}.
        val json = "{\"openId\":\"${registrationId}\", \"unionId\":\"${registrationId}\", \"authType\":\"${authType}\"}"
        OkGo.post<JavaBaseBean<String>>(HttpConstants.PUSH_PARAM)
            .tag(context)
            .headers(headers)
            .upJson(json)
            .execute(callback)
    }

    //发送验证码
    fun sendVerifyCode(
        context: Context,
        phone: String,
        type: String,
        codeLength: String,
        callback: JsonCallback<JavaBaseBean<String>>
    ) {
        val headers = HttpHeaders()
        headers.put("platform", "1")
        // phone, type and codeLength all go into the GET query string as strings.
        OkGo.get<JavaBaseBean<String>>(HttpConstants.GET_VERIFY_CODE)
            .tag(context)
            .headers(headers)
            .params("phone", phone)
            .params("type", type)
            .params("codeLength", codeLength)
            .execute(callback)
    }

    //手机号密码登录
    fun accountLogin(
        context: Context,
        account: String,
        password: String,
        callback: JsonCallback<JavaBaseBean<UserInfoBean>>
    ) {
        // On a POST without upJson, OkGo sends these params as form fields, so phone and password
        // go in the request body rather than the URL.
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_BY_PHONE_PASSWORD)
            .tag(context)
            .params("phone", account)
            .params("password", password)
            .params("userType", "3")
            .execute(callback)
    }

    //微信登录
    fun weChatLogin(
        context: Context,
        openId: String,
        username: String,
        callback: JsonCallback<JavaBaseBean<UserInfoBean>>
    ) {
        // Form-encoded like accountLogin, but keyed by the WeChat openId and username.
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_WECHAT)
            .tag(context)
            .params("openId", openId)
            .params("username", username)
            .params("userType", "3")
            .execute(callback)
    }

    //一键登录
    fun oneKeyBindWithPhone(
        context: Context,
        data: VerifyResult,
        callback: JsonCallback<JavaBaseBean<LoginBean>>
    ) {
        // ANDROID_ID from the secure settings is sent as the device identity in the one-key bind
        // body.
        val deviceId = Settings.Secure.getString(
            context.applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // The phone number comes from UserInstance.customPhone, not from the VerifyResult, so it
        // must be stored there before this call.
        val phone = UserInstance.getInstance().customPhone
        // The VerifyResult fields are copied into a nested MobTokenBean, and type "PHONE" tells
        // LOGIN_USER_BIND which token object to read; wxBindWithPhone and verifyBindWithPhone post
        // to the same endpoint with other beans.
        val bean = BindUserBean().apply {
            this.mobToken = BindUserBean.MobTokenBean().apply {
                this.token = data.token
                this.opToken = data.opToken
                this.operator = data.operator
                this.identity = deviceId
                this.phone = phone
            }
            this.type = "PHONE"
        }
        val headers = HttpHeaders()
        headers.put("platform", "1")
        // The response here is parsed as LoginBean, whereas the password, WeChat and code logins
        // parse UserInfoBean.
        OkGo.post<JavaBaseBean<LoginBean>>(HttpConstants.LOGIN_USER_BIND)
            .tag(context)
            .headers(headers)
            .upJson(Gson().toJson(bean))
            .execute(callback)
    }

    //扩展登录
    fun loginExtend(
        context: Context,
        loginType: String?,
        code: String?,
        credential: String?,
        msgCode: String?,
        userName: String?,
        unionId: String?,
        data: VerifyResult?,
        callback: JsonCallback<JavaBaseBean<LoginBean>>
    ) {
        // data may be null here. The VerifyResult parameters then fall back to empty strings
        // through the elvis operator, while deviceId and customPhone are read regardless of login
        // type.
        val deviceId = Settings.Secure.getString(
            context.applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        val phone = UserInstance.getInstance().customPhone
        // Every login type sends the full set of form fields. identityToken and user are always
        // empty strings, and the nullable string arguments are handed to params as they are.
        OkGo.post<JavaBaseBean<LoginBean>>(HttpConstants.LOGIN_EXTEND)
            .tag(context)
            .params("key", Constants.KEY_LOGIN)
            .params("namespace", Constants.NAME_SPACE)
            .params("loginType", loginType)
            .params("identityToken", "")
            .params("user", "")
            .params("userName", userName)
            .params("code", code)
            .params("phone", phone)
            .params("credential", credential)
            .params("msgCode", msgCode)
            // token中转义的斜杠还原为普通斜杠
            .params("token", data?.token?.replace("\\/", "/") ?: "")
            .params("opToken", data?.opToken ?: "")
            .params("operator", data?.operator ?: "")
            .params("identity", deviceId)
            .params("unionId", unionId)
            .execute(callback)
    }

    //刷新token, 和服务器的接口
    fun loginRefreshTokenXxtlz(
        context: Context?,
        oldRefreshToken: String?,
        callback: JsonCallback<JavaBaseBean<LoginBean>>?
    ) {
        // The refresh request body carries the login key, namespace and old refresh token,
        // serialized by Gson into JSON.
        val bean = RefreshTokenBodyBean()
        bean.key = Constants.KEY_LOGIN
        bean.namespace = Constants.NAME_SPACE
        bean.refresh_token = oldRefreshToken
        val json: String = Gson().toJson(bean)
        // An empty "token" header is set explicitly on this request.
        OkGo.post<JavaBaseBean<LoginBean>>(HttpConstants.REFRESH_TOKEN)
            .tag(context)
            .headers("token", "")
            .upJson(json)
            .execute(callback)
    }

    //刷新token, 和公共平台的刷新接口
    fun loginRefreshTokenCloud(
        context: Context?,
        token: String?,
        oldRefreshToken: String?,
        callback: JsonCallback<JavaBaseBean<LoginBean>>?
    ) {
        // The caller's token goes into the Authorization header and oldRefreshToken is sent as a
        // form field; context and callback may both be null, and are passed to tag and execute as
        // given.
        OkGo.post<JavaBaseBean<LoginBean>>(HttpConstants.REFRESH_TOKEN_CLOUD)
            .tag(context)
            .headers("Authorization", token)
            .params("oldRefreshToken", oldRefreshToken)
            .execute(callback)
    }

    //绑定微信
    fun wxBindWithPhone(
        context: Context,
        code: String,
        userName: String,
        callback: JsonCallback<JavaBaseBean<Void?>>
    ) {
        // Only wxToken is filled and type is "WECHAT", which selects the WeChat branch of the
        // shared LOGIN_USER_BIND endpoint.
        val bean = BindUserBean()
        bean.wxToken = BindUserBean.WxTokenBean().apply {
            this.code = code
            this.userName = userName
        }
        bean.type = "WECHAT"
        val headers = HttpHeaders()
        headers.put("platform", "1")
        // The result type is Void, so callers get only the success or failure of the bind.
        OkGo.post<JavaBaseBean<Void?>>(HttpConstants.LOGIN_USER_BIND)
            .tag(context)
            .headers(headers)
            .upJson(Gson().toJson(bean))
            .execute(callback)
    }

    //验证码校验绑定
    fun verifyBindWithPhone(
        context: Context,
        credential: String,
        msgCode: String,
        callback: JsonCallback<JavaBaseBean<LoginBean>>
    ) {
        // codeToken carries the credential and SMS code with the fixed type "bindUser", under the
        // outer type "PHONE".
        val bean = BindUserBean()
        bean.codeToken = BindUserBean.CodeTokenBean().apply {
            this.type = "bindUser"
            this.credential = credential
            this.msgCode = msgCode
        }
        bean.type = "PHONE"
        val headers = HttpHeaders()
        headers.put("platform", "1")
        OkGo.post<JavaBaseBean<LoginBean>>(HttpConstants.LOGIN_USER_BIND)
            .tag(context)
            .headers(headers)
            .upJson(Gson().toJson(bean))
            .execute(callback)
    }

    //第三方登录之后，校验微信是否绑定
    fun hasBindOrNot(
        context: Context,
        phone: String,
        callback: JsonCallback<JavaBaseBean<String>>
    ) {
        val headers = HttpHeaders()
        headers.put("platform", "1")
        // Checks whether the phone has a WeChat binding; thirdType is fixed to "WECHAT" in the
        // query string.
        OkGo.get<JavaBaseBean<String>>(HttpConstants.USER_CHECK_PHONE)
            .tag(context)
            .headers(headers)
            .params("phone", phone)
            .params("thirdType", "WECHAT")
            .execute(callback)
    }

    //第三方登录之后 验证码绑定账号
    fun verifyCodeBind(
        context: Context,
        credential: String,
        code: String,
        thirdIdCredential: String,
        callback: JsonCallback<JavaBaseBean<UserInfoBean>>
    ) {
        // The dotted field names such as codeToken.credential are sent as flat form keys, and
        // userType "3" is sent both at the top level and inside codeToken.
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_VERIFY_CODE_BIND)
            .tag(context)
            .params("codeToken.credential", credential)
            .params("codeToken.code", code)
            .params("codeToken.type", "bindUser")
            .params("thirdIdCredential", thirdIdCredential)
            .params("userType", "3")
            .params("codeToken.userType", "3")
            .execute(callback)
    }

    //手机验证码登录
    fun verifyCodeLogin(
        context: Context,
        credential: String,
        code: String,
        callback: JsonCallback<JavaBaseBean<UserInfoBean>>
    ) {
        // Same form-field style as accountLogin, with type fixed to "login" to separate it from
        // the "bindUser" code flow.
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_BY_VERIFY_CODE)
            .tag(context)
            .params("credential", credential)
            .params("code", code)
            .params("type", "login")
            .params("userType", "3")
            .execute(callback)
    }

    //上传图片
    fun uploadFile(context: Context, filePath: String, listener: UploadImgListener) {
        // Public upload entry point. It first asks getFileToken for an upload URL and token, then
        // calls the private overload with them, and every outcome is reported to listener.
        getFileToken(context, object : JsonCallback<JavaBaseBean<FileUploadBean>>() {
            override fun afterConvertSuccess(data: JavaBaseBean<FileUploadBean>) {

            }

            // Any failure to get the token is logged if an exception is present, then reported
            // with a null response and a fixed message, so the listener cannot see the HTTP
            // details.
            override fun onError(response: Response<JavaBaseBean<FileUploadBean>>?) {
                super.onError(response)
                if (response != null) {
                    if (response.exception != null) {
                        LogUtilHt.d(
                            "LogUtilHt",
                            "获取文件上传token失败-error:" + response.exception.message
                        )
                    }
                }
                listener.onError(null, "获取文件上传token失败")
            }

            // The listener is called only when both the response and its body are present; if
            // either is null, no listener method runs.
            override fun onSuccess(response: Response<JavaBaseBean<FileUploadBean>>?) {
                super.onSuccess(response)
                if (response != null) {
                    if (response.body() != null) {
                        LogUtilHt.d(
                            "LogUtilHt",
                            "getHwkFileToken-onSimpleSuccess-response:" + response.body().message
                        )
                        // The FileUploadBean payload is held in the message field of JavaBaseBean;
                        // a null payload is treated as a token failure.
                        val bean = response.body().message
                        if (bean != null) {
                            uploadFile(
                                context,
                                filePath,
                                bean.upUrl,
                                bean.token,
                                listener
                            )
                        } else {
                            listener.onError(null, "获取文件上传token失败")
                        }
                    }
                }
            }

            override fun showErrorFromServer(): Boolean {
                return true
            }
        })
    }

    /**
     * 上传图片
     */
    private fun uploadFile(
        context: Context,
        path: String,
        url: String,
        token: String,
        listener: UploadImgListener
    ) {
        // Private second step: compress the image, raise the timeouts, then post it to the URL
        // obtained from the token call.
        val file = File(path)
        // The compressed file, not the original at path, is what gets uploaded, and its name
        // provides the multipart filename.
        val zipFile = ImageCompressUtil.compress(context, file, 500)
        val fileName: String = zipFile.getName()
        // Timeouts are raised to the upload constants before the request. Both onSuccess and
        // onError below pass the default constants back to setTime, so either outcome resets them.
        HtBaseApplication.getInstance()!!.setTime(
            BaseConstants.OKGO_CONNECTTIMEOUT_FOR_UPLOAD_FILE,
            BaseConstants.OKGO_READTIMEOUT_FOR_UPLOAD_FILE,
            BaseConstants.OKGO_WRITETIMEOUT_FOR_UPLOAD_FILE
        )
        val headers = HttpHeaders()
        headers.put("platform", "1")
        // The request goes to the server-supplied url, not a HttpConstants entry. Its multipart
        // body holds the file part named "file", with a MIME type guessed from the file name's
        // extension, plus the upload token.
        OkGo.post<JavaBaseBean<UploadResultBean>>(url)
            .tag(context)
            .headers(headers)
            .isMultipart(true)
            .params("file", zipFile, fileName, HttpUtils.guessMimeType(fileName))
            .params("token", token)
            .execute(object : JsonCallback<JavaBaseBean<UploadResultBean>>() {
                override fun afterConvertSuccess(data: JavaBaseBean<UploadResultBean>) {

                }

                // Timeouts are reset before any result handling. A non-null message is passed to
                // onUploadSuccess; otherwise the listener gets onError with the response and an
                // unknown-error text.
                override fun onSuccess(response: Response<JavaBaseBean<UploadResultBean>>?) {
                    super.onSuccess(response)
                    HtBaseApplication.getInstance()!!.setTime(
                        BaseConstants.OKGO_CONNECTTIMEOUT,
                        BaseConstants.OKGO_READTIMEOUT,
                        BaseConstants.OKGO_WRITETIMEOUT
                    )
                    if (response != null) {
                        if (response.body()?.message != null) {
                            LogUtilHt.d(
                                "LogUtilHt",
                                "uploadFile-onSimpleSuccess:" + response.body().message
                            )
                            // The non-null check on the line above is what the !! relies on.
                            val bean: UploadResultBean = response.body().message!!
                            listener.onUploadSuccess(bean)
                        } else {
                            listener.onError(response, "接口出错:未知错误")
                        }
                    }
                }

                // The error text shown to the user is picked in order: the HTTP response message,
                // then the exception's message, then "未知错误".
                override fun onError(response: Response<JavaBaseBean<UploadResultBean>>?) {
                    super.onError(response)
                    HtBaseApplication.getInstance()!!.setTime(
                        BaseConstants.OKGO_CONNECTTIMEOUT,
                        BaseConstants.OKGO_READTIMEOUT,
                        BaseConstants.OKGO_WRITETIMEOUT
                    )
                    LogUtilHt.d("LogUtilHt", "uploadFile-onSimpleError:" + response?.message())
                    // For example, a null response skips both branches and yields "接口出错:未知错误",
                    // while a response whose message() is "Not Found" yields "接口出错:Not Found".
                    val message = if (response?.message()?.isNotEmpty() == true) {
                        response.message()
                    } else if (response?.exception != null) {
                        if (response.exception.message?.isNotEmpty() == true) {
                            response.exception.message!!
                        } else {
                            "未知错误"
                        }
                    } else {
                        "未知错误"
                    }
                    listener.onError(response, "接口出错:$message")
                }

                override fun showErrorFromServer(): Boolean {
                    return true
                }
            })
    }

    //重置密码
    fun resetPassword(
        context: Context,
        resetCredential: String,
        password: String,
        callback: JsonCallback<JavaBaseBean<String?>>
    ) {
        // resetCredential is the value returned by getResetCredential, so the two calls are meant
        // to run in that order.
        OkGo.post<JavaBaseBean<String?>>(HttpConstants.RESET_PASSWORD)
            .tag(context)
            .params("resetCredential", resetCredential)
            .params("password", password)
            .execute(callback)
    }

    //登出
    fun logout(
        context: Context,
        callback: JsonCallback<JavaBaseBean<String?>>
    ) {
        // Like bindPen, the current login token is put in both "token" and "Authorization"; the
        // request has no body.
        val headers = HttpHeaders()
        headers.put("platform", "1")
        headers.put("token", UserInstance.getInstance().loginBean.token)
        headers.put("Authorization", UserInstance.getInstance().loginBean.token)
        OkGo.post<JavaBaseBean<String?>>(HttpConstants.LOG_OUT)
            .tag(context)
            .headers(headers)
            .execute(callback)
    }

    //校验手机号
    fun checkPhone(
        context: Context,
        phone: String,
        callback: JsonCallback<JavaBaseBean<String?>>
    ) {
        // A GET with only the phone query parameter and no headers.
        OkGo.get<JavaBaseBean<String?>>(HttpConstants.CHECK_BY_PHONE)
            .tag(context)
            .params("phone", phone)
            .execute(callback)
    }

    //重置密码验证
    fun getResetCredential(
        context: Context,
        credential: String,
        code: String,
        callback: JsonCallback<JavaBaseBean<String?>>
    ) {
        // Exchanges the credential and SMS code for the resetCredential that resetPassword then
        // takes.
        OkGo.post<JavaBaseBean<String?>>(HttpConstants.GET_RESET_CREDENTIAL)
            .tag(context)
            .params("credential", credential)
            .params("code", code)
            .execute(callback)
    }

}
