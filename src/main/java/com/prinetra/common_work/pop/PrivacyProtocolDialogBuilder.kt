/*
 * Builds and configures a centered XPopup privacy-consent dialog whose body text carries six
 * clickable, colored links to the user agreement, privacy policy and children's privacy policy.
 * The caller's agreementListener receives a code for each tapped link, while the two buttons run
 * the left or right callback and then dismiss. CommonConfirmDialog inflates the layout and fills
 * it in onCreate, with buildSpanString producing the styled text. MyLineHeightSpan enforces a
 * minimum line height on that text. build wraps the dialog in an XPopup that ignores outside
 * touches and the back key, so the buttons are the only close path in this code.
 */
package com.prinetra.common_work.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LineHeightSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.prinetra.common_work.R
import com.prinetra.common_work.kExt.clickWithThrottle
import com.prinetra.common_work.utils.LogUtilHt
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.lxj.xpopup.XPopup

class PrivacyProtocolDialogBuilder {

    /**
     * Receives its three callbacks from build; agreementListener is handed the link codes 1 to 5
     * from buildSpanString, and the two button callbacks run before dismiss.
     */
    class CommonConfirmDialog(
        context: Context,
        var agreementListener: ((Int) -> Unit)? = null,
        var leftCallBack: (() -> Unit)?,
        var rightCallBack: (() -> Unit)?
    ) : CenterPopupView(context) {


        /**
         * Searches the fixed text for each bracketed title and attaches a ClickableSpan plus a
         * ForegroundColorSpan to it. The first occurrence is found with indexOf and the second
         * with lastIndexOf, and each title appears exactly twice, so six distinct ranges result.
         */
        fun buildSpanString(): SpannableString {
            val color = Color.parseColor("#3D71FF")
            val str =
                "您在使用我们的服务时，我们可能会收集和使用您的相关信息。我们希望通过本《用户协议》、《隐私政策》和《儿童隐私政策》，" +
                        "向您说明，在使用我们的服务时，我们如何收集、使用、储存和分享这些信息，以及我们为您提供的访问、更新、控制和保护这些信息的方式。" +
                        "希望您仔细阅读本《用户协议》、《隐私政策》和《儿童隐私政策》，充分理解协议中的内容后再点击同意。"
            val ss = SpannableString(str)
            //用户协议
            if (!TextUtils.isEmpty("《用户协议》")) {
                //第一次出现
                val pri1Index: Int = str.indexOf("《用户协议》", 0, false)
                LogUtilHt.d("privacy1Index-$pri1Index")
                // A tap here reports code 1, meaning the first user-agreement link.
                val privacy1Span: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        agreementListener?.invoke(1)
                    }

                    // Only the underline is removed; the link color comes from the separate
                    // ForegroundColorSpan below.
                    override fun updateDrawState(ds: TextPaint) {
                        // 去除下划线
                        ds.isUnderlineText = false
                    }
                }
                // The end offset is hardcoded as index + 6, matching the six characters of a
                // bracketed four-character title. Changing a title means changing this offset too.
                ss.setSpan(
                    privacy1Span, pri1Index, pri1Index + 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ss.setSpan(
                    ForegroundColorSpan(color), pri1Index, pri1Index + 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            //隐私政策
            if (!TextUtils.isEmpty("《隐私政策》")) {
                //第一次出现
                val pri2Index = str.indexOf("《隐私政策》", 0, false)
                LogUtilHt.d("privacy2Index-$pri2Index")
                val privacy2Span: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Code 2 is the first privacy-policy link.
                        agreementListener?.invoke(2)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // 去除下划线
                        ds.isUnderlineText = false
                    }
                }
                ss.setSpan(
                    privacy2Span, pri2Index, pri2Index + 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ss.setSpan(
                    ForegroundColorSpan(color), pri2Index, pri2Index + 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            //儿童隐私政策
            if (!TextUtils.isEmpty("《儿童隐私政策》")) {
                //第一次出现
                val pri3Index = str.indexOf("《儿童隐私政策》", 0, false)
                LogUtilHt.d("privacyChild1Index-$pri3Index")
                val privacyChild1Span: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Both children's-policy links report the same code 5, so the listener
                        // cannot tell them apart.
                        agreementListener?.invoke(5)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // 去除下划线
                        ds.isUnderlineText = false
                    }
                }
                ss.setSpan(
                    privacyChild1Span, pri3Index, pri3Index + 8,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ss.setSpan(
                    ForegroundColorSpan(color), pri3Index, pri3Index + 8,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            //用户协议
            if (!TextUtils.isEmpty("《用户协议》")) {
                //第二次出现
                val pri4Index: Int = str.lastIndexOf("《用户协议》")
                LogUtilHt.d("privacy3Index-$pri4Index")
                val privacy3Span: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Code 3 is the second user-agreement link.
                        agreementListener?.invoke(3)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // 去除下划线
                        ds.isUnderlineText = false
                    }
                }
                ss.setSpan(
                    privacy3Span, pri4Index, pri4Index + 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ss.setSpan(
                    ForegroundColorSpan(color), pri4Index, pri4Index + 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            //隐私政策
            if (!TextUtils.isEmpty("《隐私政策》")) {
                //第二次出现
                val pri5Index = str.lastIndexOf("《隐私政策》")
                LogUtilHt.d("privacy4Index-$pri5Index")
                val privacy4Span: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Code 4 is the second privacy-policy link.
                        agreementListener?.invoke(4)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // 去除下划线
                        ds.isUnderlineText = false
                    }
                }
                ss.setSpan(
                    privacy4Span, pri5Index, pri5Index + 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ss.setSpan(
                    ForegroundColorSpan(color), pri5Index, pri5Index + 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (!TextUtils.isEmpty("《儿童隐私政策》")) {
                //第二次出现
                val pri6Index = str.lastIndexOf("《儿童隐私政策》")
                LogUtilHt.d("privacyChildIndex-$pri6Index")
                val privacyChild1Span: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        agreementListener?.invoke(5)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // 去除下划线
                        ds.isUnderlineText = false
                    }
                }
                ss.setSpan(
                    privacyChild1Span, pri6Index, pri6Index + 8,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ss.setSpan(
                    ForegroundColorSpan(color), pri6Index, pri6Index + 8,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Passes 70 as the minimum line height, in the pixel units of Paint.FontMetricsInt.
            val lineHeightSpan = MyLineHeightSpan(70)
            // The line-height span starts at 0 and ends at str.length - 1.
            ss.setSpan(lineHeightSpan, 0, str.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return ss
        }

        override fun getImplLayoutId(): Int {
            return R.layout.dialog_privacy_agreement
        }

        /**
         * Fills the inflated views after XPopup creates them. The content text is assigned after
         * LinkMovementMethod is set, which is what makes the ClickableSpans receive taps.
         */
        override fun onCreate() {
            super.onCreate()
            val dialogTitle = contentView.findViewById<TextView>(R.id.dialog_title)
            dialogTitle.text = "用户协议和隐私政策"
            val content =
                contentView.findViewById<TextView>(R.id.dialog_pri_content)
            content.movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight stops the TextView from painting a colored background over a
            // link while it is pressed.
            content.highlightColor = ContextCompat.getColor(context, R.color.transparent)
            content.text = buildSpanString()

            val disagree = contentView.findViewById<View>(R.id.dialog_pri_disagree)
            // Each button runs its callback before dismiss(). The tap goes through the project's
            // throttled click extension.
            disagree.clickWithThrottle {
                leftCallBack?.invoke()
                dismiss()
            }
            val agree = contentView.findViewById<View>(R.id.dialog_pri_agree)
            agree.clickWithThrottle {
                rightCallBack?.invoke()
                dismiss()
            }

        }
    }


    /**
     * 行距span
     */
    class MyLineHeightSpan(private val lineHeight: Int) :
        LineHeightSpan {
        /**
         * Raises a line only when it is too short, by pushing descent down and leaving ascent
         * unchanged. For example, with ascent -40 and descent 10 the height is 50, which is under
         * 70, so descent becomes -40 + 70 = 30.
         */
        override fun chooseHeight(
            text: CharSequence, start: Int, end: Int,
            spanstartv: Int, v: Int, fm: Paint.FontMetricsInt
        ) {
            val originHeight = fm.descent - fm.ascent

            // already tall enough, keep the original metrics
            if (originHeight >= lineHeight) return

            // modify the font metrics
            // set line-height
            fm.descent = fm.ascent + lineHeight
        }
    }

    /**
     * Returns the popup without showing it here. All three callbacks default to null, and a null
     * callback makes the matching action skip the call.
     */
    fun build(
        context: Context,
        agreementListener: ((Int) -> Unit)? = null,
        leftCallBack: (() -> Unit)? = null,
        rightCallBack: (() -> Unit)? = null
    ): BasePopupView {
        val commonConfirmDialog = CommonConfirmDialog(
            context,
            agreementListener,
            leftCallBack,
            rightCallBack
        )

        // Outside touches and back presses are both disabled, so the dialog cannot be closed
        // without choosing a button.
        return XPopup.Builder(context)
            .hasStatusBar(false)
            .isDarkTheme(false)
            .dismissOnTouchOutside(false)
            .autoOpenSoftInput(false)
            .dismissOnBackPressed(false)
            .setPopupCallback(object : XPopupCallback {
                // Every XPopupCallback method is implemented as an empty body.
                override fun onShow(popupView: BasePopupView?) {
                }

                override fun onDismiss(popupView: BasePopupView?) {
                }

                override fun beforeDismiss(popupView: BasePopupView?) {
                }

                override fun beforeShow(popupView: BasePopupView?) {
                }

                override fun onCreated(popupView: BasePopupView?) {
                }

                // Returns false and does nothing else; closing is already blocked by
                // dismissOnBackPressed(false).
                override fun onBackPressed(popupView: BasePopupView?): Boolean {
                    return false
                }

                override fun onKeyBoardStateChanged(popupView: BasePopupView?, offset: Int) {
                }

                override fun onDrag(
                    popupView: BasePopupView?,
                    value: Int,
                    percent: Float,
                    upOrLeft: Boolean
                ) {
                }
            })
            .asCustom(commonConfirmDialog)
    }
}
