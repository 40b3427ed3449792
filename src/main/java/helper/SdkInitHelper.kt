package helper

import android.app.Application
import app.verify.VerifyCallback
import com.mob.MobSDK
import com.mob.secverify.PreVerifyCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.common.exception.VerifyException

/**
 * Starts the SDKs once privacy consent is stored: MobSDK gets the consent and the app, then
 * finishLoading runs. With preVerify the carrier's one-key service is asked whether it can log
 * this phone in, and the answer goes to callback.
 */
object SdkInitHelper {
    fun initSdk(application: Application, callback: VerifyCallback?, finishLoading: (() -> Unit)?, preVerify: Boolean) {
        MobSDK.submitPolicyGrantResult(true)
        MobSDK.init(application)
        finishLoading?.invoke()
        if (!preVerify) {
            callback?.onVerifyDone()
            return
        }
        SecVerify.preVerify(object : PreVerifyCallback() {
            override fun onComplete(data: Void?) {
                callback?.onVerifyDone()
            }

            override fun onFailure(e: VerifyException) {
                callback?.onVerifyFailed(e)
            }
        })
    }
}
