/*
 * Builds the fixed-text popup shown when a phone number is already bound. Only the two button
 * actions vary. buildConfirmDialog applies the same XPopup settings as the other confirm builders
 * and returns the popup unshown. CommonConfirmDialog attaches the callbacks to the layout's
 * buttons in onCreate, and each click dismisses the popup after running its callback.
 */
package com.prinetra.xxtailz.ui.pop

import android.content.Context
import android.widget.TextView
import com.prinetra.common_work.kExt.clickWithThrottle
import com.prinetra.xxtailz.R
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupCallback

/**
 * 手机号已绑定提示弹窗.
 */
class PhoneHasBindDialogBuilder {

    /**
     * All visible text comes from the layout, so the caller supplies only the two actions. Either
     * callback may be null, and then its button just dismisses.
     */
    fun buildConfirmDialog(
        context: Context,
        leftCallBack: (() -> Unit)?,
        rightCallBack: (() -> Unit)?
    ): BasePopupView {
        val popContent = CommonConfirmDialog(context, leftCallBack, rightCallBack)
        return XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .hasShadowBg(false)
            .isDestroyOnDismiss(false)
            .isDarkTheme(false)
            .hasStatusBar(false)
            .setPopupCallback(EmptyPopupListener())
            .asCustom(popContent)
    }

    class CommonConfirmDialog(
        context: Context,
        var leftCallBack: (() -> Unit)?,
        var rightCallBack: (() -> Unit)?
    ) : CenterPopupView(context) {

        override fun onCreate() {
            super.onCreate()
            // leftCallBack is bound to dialog_change_phone and rightCallBack to
            // dialog_login_direct. This is the reverse of the id pairing PenHistoryDataSyncBuilder
            // uses on the same layout.
            findViewById<TextView>(R.id.dialog_change_phone).clickWithThrottle {
                leftCallBack?.invoke()
                dismiss()
            }
            findViewById<TextView>(R.id.dialog_login_direct).clickWithThrottle {
                // Dismissal follows the callback, so the callback runs while the popup is still
                // attached.
                rightCallBack?.invoke()
                dismiss()
            }
        }

        override fun getImplLayoutId(): Int {
            return R.layout.dialog_phone_has_bind
        }

    }

    /**
     * 默认的弹框回调类
     */
    private class EmptyPopupListener : XPopupCallback {
        override fun beforeDismiss(popupView: BasePopupView?) {
        }

        override fun beforeShow(popupView: BasePopupView?) {
        }

        override fun onBackPressed(popupView: BasePopupView?) = false

        override fun onCreated(popupView: BasePopupView?) {
        }

        override fun onDismiss(popupView: BasePopupView?) {
        }

        override fun onDrag(popupView: BasePopupView?, value: Int, percent: Float, upOrLeft: Boolean) {
        }

        override fun onKeyBoardStateChanged(popupView: BasePopupView?, height: Int) {
        }

        override fun onShow(popupView: BasePopupView?) {
        }
    }
}
