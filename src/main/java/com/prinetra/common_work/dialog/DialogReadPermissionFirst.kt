/*
 * Centered privacy-consent popup that shows a notice with three tappable document titles and two
 * buttons. Each tap on a title, and the agree button, reports a string constant through
 * agreementListener; the caller decides what to open or record. buildSpanString finds each title
 * in the fixed notice text, then attaches a click span and a colour span to it. show builds the
 * popup, shows it and returns it.
 */
package com.prinetra.common_work.dialog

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
import com.prinetra.common_work.R
import com.prinetra.common_work.databinding.DialogReadPermissionFirstBinding
import com.prinetra.common_work.kExt.clickWithThrottle
import com.prinetra.common_work.utils.LogUtilHt
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.XPopup

/**
 * 隐私政策弹窗
 */
class DialogReadPermissionFirst(
    context: Context,
    var agreementListener: ((String) -> Unit)? = null
) : CenterPopupView(context) {

    private lateinit var binding: DialogReadPermissionFirstBinding

    override fun getImplLayoutId(): Int = R.layout.dialog_read_permission_first

    override fun onCreate() {
        super.onCreate()
        binding = DialogReadPermissionFirstBinding.bind(popupImplView)
        // Disagree only dismisses, so the listener gets no callback on refusal.
        binding.dialogPriDisagree.clickWithThrottle {
            dismiss()
        }
        binding.dialogPriAgree.clickWithThrottle {
            // The listener runs before dismiss, while the popup is still attached.
            agreementListener?.invoke(AGREE)
            dismiss()
        }
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans.
        binding.dialogPriContent.movementMethod = LinkMovementMethod.getInstance()
        binding.dialogPriContent.text = buildSpanString()
    }

    /**
     * 构建隐私超链接样式
     */
    private fun buildSpanString(): SpannableString {
        val color = Color.parseColor("#4f28a4")
        val str =
            "我们非常重视您的隐私保护和个人信息保护。使用此功能前需要您确保已阅读并确认" + "《用户协议》" + "《隐私政策》" + "《儿童隐私政策》"

        val spanString = SpannableString(str)
        if (!TextUtils.isEmpty("《用户协议》")) {
            // The title is always present in str, so the index is never -1; the span end of +6 is
            // the title's length in characters (the two brackets plus four characters).
            val privacy1Index = str.indexOf("《用户协议》")
            LogUtilHt.d("privacy1Index-$privacy1Index")
            val privacy1Span: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    agreementListener?.invoke(USER_AGREEMENT)
                }

                // Skipping super drops both the default underline and the default link colour, so
                // the ForegroundColorSpan below sets the colour.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
            spanString.setSpan(
                privacy1Span,
                privacy1Index,
                privacy1Index + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanString.setSpan(
                ForegroundColorSpan(color),
                privacy1Index,
                privacy1Index + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (!TextUtils.isEmpty("《隐私政策》")) {
            val privacy2Index = str.indexOf("《隐私政策》")
            LogUtilHt.d("privacy2Index-$privacy2Index")
            val privacy2Span: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    agreementListener?.invoke(PRIVACY_POLICY)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
            spanString.setSpan(
                privacy2Span,
                privacy2Index,
                privacy2Index + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanString.setSpan(
                ForegroundColorSpan(color),
                privacy2Index,
                privacy2Index + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (!TextUtils.isEmpty("《儿童隐私政策》")) {
            // The end offset of +8 is this title's length: two brackets plus six characters.
            val privacyChildIndex = str.indexOf("《儿童隐私政策》")
            LogUtilHt.d("privacyChild1Index-$privacyChildIndex")
            val privacyChild1Span: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    agreementListener?.invoke(CHILD_PRIVACY_POLICY)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
            spanString.setSpan(
                privacyChild1Span,
                privacyChildIndex,
                privacyChildIndex + 8,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanString.setSpan(
                ForegroundColorSpan(color),
                privacyChildIndex,
                privacyChildIndex + 8,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // A value of 70 sets the minimum line height in pixels for the lines this span covers.
        val customLineHeightSpan = MyLineHeightSpan(70)
        spanString.setSpan(customLineHeightSpan, 0, str.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanString
    }

    /**
     * 设置文字行间距
     */
    class MyLineHeightSpan(private val lineHeight: Int) : LineHeightSpan {
        override fun chooseHeight(
            text: CharSequence,
            start: Int,
            end: Int,
            spanstartv: Int,
            v: Int,
            fm: Paint.FontMetricsInt
        ) {
            // Only ever grows a line: with ascent -40 and descent 10 the height is 50 < 70, so
            // descent becomes -40 + 70 = 30; lines already 70 or taller are left alone.
            val originHeight = fm.descent - fm.ascent
            if (originHeight < lineHeight) {
                fm.descent = fm.ascent + lineHeight
            }
        }
    }

    companion object {
        /**
         * AGREE reports the agree button; the other three tell the caller which document title was
         * tapped.
         */
        const val AGREE = "阅读并确认"
        const val USER_AGREEMENT = "UserAgreement"
        const val PRIVACY_POLICY = "PrivacyPolicy"
        const val CHILD_PRIVACY_POLICY = "ChildPrivacyPolicy"

        /**
         * Back press and outside touch both dismiss without calling the listener, and the view is
         * destroyed on dismiss, so the returned instance is not meant to be shown again.
         */
        fun show(context: Context, agreementListener: (String) -> Unit): DialogReadPermissionFirst {
            val settingPrivacyPolicyPopView = DialogReadPermissionFirst(context, agreementListener)
            XPopup.Builder(context).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                .isDestroyOnDismiss(true)
                .asCustom(settingPrivacyPolicyPopView).show()
            return settingPrivacyPolicyPopView
        }

    }
}
