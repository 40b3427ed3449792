/*
 * Builds a centered two-button confirmation popup whose title, message and button labels all come
 * from the caller, using the XPopup library. buildConfirmDialog wraps a CommonConfirmDialog in an
 * XPopup builder that ignores outside touches, draws no shadow backdrop and keeps the view after
 * dismissal. It returns the popup without showing it. When the popup is created,
 * CommonConfirmDialog fills its four text views and, on either button, runs the matching callback
 * and then dismisses. EmptyPopupListener supplies lifecycle hooks that do nothing.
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
 * 带标题、内容和左右按钮的确认弹窗构造器.
 */
internal class PenHistoryDataSyncBuilder {

    /**
     * Returns the popup unshown, so the caller decides when to call show(). With
     * isDestroyOnDismiss(false), the returned object can be shown again after a dismissal.
     */
    fun buildConfirmDialog(
        context: Context,
        title: String,
        content: String,
        leftText: String,
        rightText: String,
        leftCallBack: (() -> Unit)?,
        rightCallBack: (() -> Unit)?
    ): BasePopupView {
        val popContent = CommonConfirmDialog(context, title, content, leftText, rightText, leftCallBack, rightCallBack)
        return XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .hasShadowBg(false)
            .isDestroyOnDismiss(false)
            .isDarkTheme(false)
            .hasStatusBar(false)
            .setPopupCallback(EmptyPopupListener())
            .asCustom(popContent)
    }

    /**
     * The callbacks are var and are read only when a button is clicked, so replacing one after
     * building takes effect on the next click.
     */
    class CommonConfirmDialog(
        context: Context,
        private val title: String,
        private val content: String,
        private val leftText: String,
        private val rightText: String,
        var leftCallBack: (() -> Unit)?,
        var rightCallBack: (() -> Unit)?
    ) : CenterPopupView(context) {


        override fun onCreate() {
            super.onCreate()
            // The !! turns a missing id in the inflated layout into an immediate exception here,
            // instead of a failure at a later use.
            val titleText = findViewById<TextView>(R.id.dialog_title)!!
            val contentText = findViewById<TextView>(R.id.dialog_pri_content)!!
            val leftButton = findViewById<TextView>(R.id.dialog_login_direct)!!
            val rightButton = findViewById<TextView>(R.id.dialog_change_phone)!!
            titleText.text = this.title
            contentText.text = this.content
            // The left label goes on dialog_login_direct and the right label on
            // dialog_change_phone of the shared layout.
            leftButton.text = leftText
            rightButton.text = rightText
            // The callback runs before dismiss(), while the popup is still attached. A null
            // callback still dismisses the popup.
            leftButton.clickWithThrottle {
                leftCallBack?.invoke()
                dismiss()
            }
            rightButton.clickWithThrottle {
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

        /**
         * Returning false means this listener does not claim the back press.
         */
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
