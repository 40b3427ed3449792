/*
 * Exposes a fixed set of methods to JavaScript in a WebView and forwards each one to a JsCall
 * implementation. Every bridge method follows the same path: the page passes a JSON string,
 * GsonUtils parses it into a ParamFromH5Bean, the bean's method field is overwritten with the
 * bridge method's own name, and the bean goes to the JsCall handler of the same name. Most methods
 * log the raw string before parsing, but openUrl and getPushParam log after it. All methods share
 * the handler held in the call field.
 */
package com.prinetra.xxtailz.js

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.prinetra.common_work.bean.ParamFromH5Bean
import com.prinetra.common_work.utils.LogUtilHt

@Keep
class TsJavascriptInterface(var call: JsCall, var context: Context) {


    /**
     * 退出登录
     */
    @Keep
    @JavascriptInterface
    fun logout(param: String) {
        // Logging the raw string first means the call still shows up in the log even when the JSON
        // below fails to parse.
        LogUtilHt.d("JS 调用原生-logout_param:$param")
        // param has to be JSON text that maps onto ParamFromH5Bean; if Gson cannot parse it, the
        // call throws here and the handler is never reached.
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        // Overwriting method, whatever the JSON held, tags the bean with the bridge entry it came
        // through, e.g. a payload with method x passed to logout reaches the handler with method
        // set to logout.
        paramBean.method = "logout"
        // The bean goes straight to the matching JsCall method on the calling thread, and nothing
        // is returned to the page.
        call?.logout(paramBean)
    }

    /**
     * 打开新页面
     */
    @Keep
    @JavascriptInterface
    fun openUrl(param: String) {
        // Unlike most methods here, openUrl parses before logging, so a string that fails to parse
        // leaves no log line for this call.
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "openUrl"
        // The prefix comes from the field just set, so the line reads openUrl followed by the raw
        // param.
        LogUtilHt.d("JS 调用原生-${paramBean.method}:${param}")
        call?.openUrl(paramBean)
    }


    /**
     * 上传成功之后
     */
    @Keep
    @JavascriptInterface
    fun uploadSuccess(param: String) {
        LogUtilHt.d("JS 调用原生-uploadSuccess_param:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "uploadSuccess"
        call?.uploadSuccess(paramBean)
    }

    /**
     * 连接笔
     */
    @Keep
    @JavascriptInterface
    fun connectPen(param: String) {
        LogUtilHt.d("JS 调用原生-connectPen_param:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "connectPen"
        call?.connectPen(paramBean)
    }

    /**
     * 搜索笔
     */
    @Keep
    @JavascriptInterface
    fun searchPen(param: String) {
        LogUtilHt.d("JS 调用原生-searchPen_param:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "searchPen"
        call?.searchPen(paramBean)
    }

    /**
     * 停止搜索
     */
    @Keep
    @JavascriptInterface
    fun stopSearch(param: String) {
        LogUtilHt.d("JS 调用原生-stopSearch_param:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "stopSearch"
        call?.stopSearch(paramBean)
    }

    /**
     * 设置是否屏幕常亮
     */
    @Keep
    @JavascriptInterface
    fun setScreenLightUpState(param: String) {
        LogUtilHt.d("JS 调用原生-setScreenLightUpState:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "setScreenLightUpState"
        call?.setScreenLightUpState(paramBean)
    }

    /**
     * 播放音频
     */
    @Keep
    @JavascriptInterface
    fun playSound(param: String) {
        LogUtilHt.d("JS 调用原生-playSound_param:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "playSound"
        call?.playSound(paramBean)
    }

    /**
     * 文字朗读
     */
    @Keep
    @JavascriptInterface
    fun textToSpeech(param: String) {
        LogUtilHt.d("JS 调用原生-textToSpeech:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "textToSpeech"
        call?.textToSpeech(paramBean)
    }

    /**
     *
     * 讯飞 文字朗读
     *
     */
    @Keep
    @JavascriptInterface
    fun iFlyTextToSpeech(param: String) {
        // iFlyTextToSpeech and textToSpeech are separate entries reaching separate JsCall methods,
        // each bean tagged with its own name.
        LogUtilHt.d("JS 调用原生-iFlyTextToSpeech:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "iFlyTextToSpeech"
        call?.iFlyTextToSpeech(paramBean)
    }

    /**
     * 获取系统信息
     *
     */
    @Keep
    @JavascriptInterface
    fun getSystemInfo(param: String) {
        LogUtilHt.d("JS 调用原生-getSystemInfo_param:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "getSystemInfo"
        call?.getSystemInfo(paramBean)
    }

    /***
     * 获取登录信息
     */
    @Keep
    @JavascriptInterface
    fun getLoginInfo(param: String) {
        LogUtilHt.d("JS 调用原生-getLoginInfo_param:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "getLoginInfo"
        call?.getLoginInfo(paramBean)
    }

    /***
     * 分享微信H5
     */
    @Keep
    @JavascriptInterface
    fun shareWechatH5(param: String) {
        LogUtilHt.d("JS 调用原生-shareWechatH5_param:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "shareWechatH5"
        call?.shareWechatH5(paramBean)
    }

    /**
     * 分享微信图片
     *
     */
    @Keep
    @JavascriptInterface
    fun shareWechatImage(param: String) {
        LogUtilHt.d("JS 调用原生-shareWechatImage_param:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "shareWechatImage"
        call?.shareWechatImage(paramBean)
    }


    /**
     * 分享微信小程序
     *
     */
    @Keep
    @JavascriptInterface
    fun shareWechatMiniProgram(param: String) {
        LogUtilHt.d("JS 调用原生-shareWechatMiniProgram_param:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "shareWechatMiniProgram"
        call?.shareWechatMiniProgram(paramBean)
    }

    /***
     * 打开小程序
     */
    @Keep
    @JavascriptInterface
    fun goMinProgram(param: String) {
        LogUtilHt.d("JS 调用原生-goMinProgram_param:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "goMinProgram"
        call?.goMinProgram(paramBean)
    }


    @Keep
    @JavascriptInterface
    fun getPushParam(param: String) {
        // Like openUrl, this parses before logging, so a failed parse here is not logged.
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "getPushParam"
        LogUtilHt.d("JS 调用原生-${paramBean.method}:${param}")
        call?.getPushParam(paramBean)

    }
    /***
     * 账号绑定
     */
    @Keep
    @JavascriptInterface
    fun accountBinding(param: String) {
        LogUtilHt.d("JS 调用原生-accountBinding_param:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "accountBinding"
        call?.accountBinding(paramBean)
    }

    @Keep
    @JavascriptInterface
    fun checkBluetoothStatus(param: String) {
        LogUtilHt.d("JS 调用原生-checkBluetoothStatus_param:$param")
        // Same steps as the other entries: log the raw string, parse, tag the bean with
        // checkBluetoothStatus, then forward.
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "checkBluetoothStatus"
        call?.checkBluetoothStatus(paramBean)
    }

    /**
     * 多图选择器
     */
    @Keep
    @JavascriptInterface
    fun imagePicker(param: String) {
        LogUtilHt.d("JS 调用原生-imagePicker_param:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "imagePicker"
        call?.imagePicker(paramBean)
    }

    /***
     * 保存图片到相册
     */
    @Keep
    @JavascriptInterface
    fun saveImageToPhotosAlbum(param: String) {
        LogUtilHt.d("JS 调用原生-saveImageToPhotosAlbum_param:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "saveImageToPhotosAlbum"
        call?.saveImageToPhotosAlbum(paramBean)
    }

    /**
     * 切换屏幕模式
     */
    @Keep
    @JavascriptInterface
    fun changeScreenMode(param: String) {
        LogUtilHt.d("JS 调用原生-changeScreenMode_param:$param")
        var paramBean = GsonUtils.fromJson(param, ParamFromH5Bean::class.java)
        paramBean.method = "changeScreenMode"
        // Last bridge entry; the 22 methods of this class match the 22 JsCall methods one for one
        // by name.
        call?.changeScreenMode(paramBean)
    }


}
