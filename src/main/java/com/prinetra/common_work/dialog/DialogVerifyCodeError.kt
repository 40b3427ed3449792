/*
 * Shows a centred popup that closes itself: once created, it waits a set time, runs an optional
 * callback with null, then dismisses itself.
 */
package com.prinetra.common_work.dialog

import android.content.Context
import callback.CallBack
import com.prinetra.common_work.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 验证码错误
 */
class DialogVerifyCodeError(context: Context) : CenterPopupView(context) {
    //延时结束、关闭弹窗前回调
    private var adapterClick: CallBack<Void>? = null
    /**
     * Delay in milliseconds before the callback and dismissal; it is read once when onCreate
     * starts, so change it before the popup is shown.
     */
    var timeMillis = 1500L
    public override fun getImplLayoutId(): Int {
        return R.layout.dialog_verify_code_error
    }

    public override fun onCreate() {
        super.onCreate()
        CoroutineScope(Dispatchers.Main).launch {
            delay(timeMillis)
            adapterClick?.onCallBack(null)
            dismiss()
        }
    }

    fun setAdapterClick(adapterClick: CallBack<Void>?) {
        this.adapterClick = adapterClick
    }
}
