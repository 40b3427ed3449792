/*
 * Declares the native side of the page bridge. TsJavascriptInterface parses each JavaScript call
 * into a ParamFromH5Bean, tags it with the call's name and hands it to the method of the same name
 * here. There is exactly one method here for each of its 22 bridge entries.
 */
package com.prinetra.xxtailz.js

import androidx.annotation.Keep
import com.prinetra.common_work.bean.ParamFromH5Bean

@Keep
interface JsCall {
    fun logout(bean: ParamFromH5Bean)
    fun openUrl(bean: ParamFromH5Bean)
    fun uploadSuccess(bean: ParamFromH5Bean)
    fun connectPen(bean: ParamFromH5Bean)
    fun searchPen(bean: ParamFromH5Bean)
    fun stopSearch(bean: ParamFromH5Bean)
    fun setScreenLightUpState(bean: ParamFromH5Bean)

    fun playSound(bean: ParamFromH5Bean)
    fun textToSpeech(bean: ParamFromH5Bean)
    fun getSystemInfo(bean: ParamFromH5Bean)
    fun shareWechatH5(bean: ParamFromH5Bean)
    fun shareWechatImage(bean: ParamFromH5Bean)
    fun shareWechatMiniProgram(bean: ParamFromH5Bean)
    fun accountBinding(bean: ParamFromH5Bean)
    fun checkBluetoothStatus(bean: ParamFromH5Bean)
    fun imagePicker(bean: ParamFromH5Bean)
    fun saveImageToPhotosAlbum(bean: ParamFromH5Bean)

    fun changeScreenMode(bean: ParamFromH5Bean)
    fun iFlyTextToSpeech(bean: ParamFromH5Bean)
    fun goMinProgram(bean: ParamFromH5Bean)
    fun getPushParam(bean: ParamFromH5Bean)
    fun getLoginInfo(bean: ParamFromH5Bean)

}
