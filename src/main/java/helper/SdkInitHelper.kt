/*
 * Initialises MobSDK and JPush for the application, optionally runs carrier pre-verification, and
 * only then lets the caller continue.
 */
package helper

import android.app.Application
import app.verify.VerifyCallback
import cn.jpush.android.api.JPushInterface
import com.mob.MobSDK
import com.mob.secverify.PreVerifyCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.common.exception.VerifyException

/**
 * Starts the SDKs once privacy consent is stored: MobSDK gets the consent and the app, and the
 * push SDK registers this install. With preVerify the carrier's one-key service is asked whether
 * it can log this phone in: on yes (or without preVerify) callback.onVerifyDone and then
 * finishLoading run, on no only callback.onVerifyFailed, so each caller's next step runs once.
 */
object SdkInitHelper {
    fun initSdk(application: Application, callback: VerifyCallback?, finishLoading: (() -> Unit)?, preVerify: Boolean) {
        // Consent is submitted before MobSDK.init, so the SDK starts with the grant already
        // recorded.
        MobSDK.submitPolicyGrantResult(true)
        MobSDK.init(application)
        JPushInterface.init(application)
        // Without preVerify, both callbacks run synchronously on the calling thread before initSdk
        // returns.
        if (!preVerify) {
            callback?.onVerifyDone()
            finishLoading?.invoke()
            return
        }
        // Asynchronous: initSdk returns at once, and one of the two overrides runs later.
        SecVerify.preVerify(object : PreVerifyCallback() {
            override fun onComplete(data: Void?) {
                callback?.onVerifyDone()
                finishLoading?.invoke()
            }

            override fun onFailure(e: VerifyException) {
                // With a null callback, a failed pre-verification leads to no call at all.
                callback?.onVerifyFailed(e)
            }
        })
    }
}
