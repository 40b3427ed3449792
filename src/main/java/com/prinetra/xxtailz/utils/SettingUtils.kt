/*
 * Starts the SDKs only after privacy consent, which is stored through SPUtils as "yes" under
 * KEY_PRIVACY_STATEMENT. If consent is already stored, the SDKs start at once. Otherwise the
 * privacy dialog is shown, and startup happens from its lambda.
 */
package com.prinetra.xxtailz.utils

import android.app.Application
import android.content.Context
import android.text.TextUtils
import app.verify.VerifyCallback
import com.blankj.utilcode.util.SPUtils
import com.prinetra.common_work.constant.Constants
import helper.PrivacyDialogHelper
import helper.SdkInitHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

/**
 * <pre>
 * description: 设置用的utils
 * </pre>
 */
object SettingUtils {
    /**
     * 初始化sdk
     */
    fun checkPrivacyAndInitSdk(
        context: Context,
        application: Application,
        verifyCallback: VerifyCallback?,
        permDialogAgreeCallback: () -> Unit,
        finishLoading: (() -> Unit)?,
        preVerify: Boolean
    ) {
        if (isPrivacyAgreed()) {
            initSdkReal(application, verifyCallback,finishLoading,preVerify)
        } else {
            // Inside the lambda, permDialogAgreeCallback runs before initSdkReal, so the caller
            // reacts to consent before the SDKs start.
            PrivacyDialogHelper.show(context) {
                permDialogAgreeCallback.invoke()
                initSdkReal(application, verifyCallback,finishLoading,preVerify)
            }
        }
    }

    private fun initSdkReal(application: Application, verifyCallback: VerifyCallback?,finishLoading: (() -> Unit)?,preVerify: Boolean) {
        // Blocks for one second, then stores the privacy consent before the SDKs start
        runBlocking {
            delay(1000L)
            savePrivacyAgreement()
        }
        // Called after the save, so isPrivacyAgreed already returns true while the SDKs
        // initialize.
        SdkInitHelper.initSdk(application, verifyCallback,finishLoading,preVerify)
    }

    /**
     * 保存隐私声明已同意
     */
    fun savePrivacyAgreement() {
        SPUtils.getInstance().put(Constants.KEY_PRIVACY_STATEMENT, "yes")
    }

    /**
     * 是否同意了隐私声明
     */
    fun isPrivacyAgreed(): Boolean {
        // A missing key reads as "none", so only the exact string "yes" counts as agreed.
        return TextUtils.equals(SPUtils.getInstance().getString(Constants.KEY_PRIVACY_STATEMENT, "none"), "yes")
    }
}
