/*
 * Shows the service terms and privacy consent popup, whose message holds three tappable titles.
 * onCreate sets a fixed title, fills the message from buildSpanString, and wires the disagree and
 * agree buttons to leftCallBack and rightCallBack, each followed by dismiss. buildSpanString
 * chooses a terms title and link from OperatorUtil.getOperatorType and colours the whole message.
 * It then marks each title with the link colour and a ClickableSpan. The first title opens its
 * link in WebSimpleBrowActivity through AgreementLinkSpan, while the user agreement and privacy
 * titles report codes 1 and 2 to agreementListener.
 */
package com.prinetra.xxtailz.ui.pop

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.login.OperatorUtil
import com.prinetra.common_work.kExt.clickWithThrottle
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.xxtailz.R
import com.prinetra.xxtailz.ui.activity.WebSimpleBrowActivity
import com.lxj.xpopup.core.CenterPopupView
import com.mob.MobSDK

/**
 * Description : 服务协议及隐私保护确认弹窗.
 */
class PrivacyProtocolWarnDialogBuilder {

    private class CommonConfirmDialog protected constructor() : CenterPopupView(null) {

        /**
         * These three callbacks are read at click time and default to null, in which case a tap
         * only dismisses or does nothing.
         */
        var leftCallBack: (() -> Unit)? = null
        var rightCallBack: (() -> Unit)? = null
        /**
         * Receives 1 when the user agreement title is tapped and 2 when the privacy policy title
         * is tapped.
         */
        var agreementListener: ((agreementType: Int) -> Unit)? = null

        override fun onCreate() {
            super.onCreate()
            findViewById<TextView>(R.id.dialog_title).text = "服务协议及隐私保护"
            val dialog_pri_content = findViewById<TextView>(R.id.dialog_pri_content)
            //移除LinkMovementMethod后，ClickableSpan无法点击
            //设置透明高亮色可以去掉点击span时的灰色背景
            dialog_pri_content.highlightColor = ContextCompat.getColor(context, R.color.transparent)
            dialog_pri_content.movementMethod = LinkMovementMethod.getInstance()
            dialog_pri_content.text = buildSpanString()
            findViewById<View>(R.id.dialog_pri_disagree).clickWithThrottle {
                leftCallBack?.invoke()
                dismiss()
            }
            findViewById<View>(R.id.dialog_pri_agree).clickWithThrottle {
                rightCallBack?.invoke()
                dismiss()
            }
        }



        override fun getImplLayoutId(): Int {
            return R.layout.dialog_privacy_agreement
        }

        /**
         * 构造协议隐私可点击文案
         */
        private fun buildSpanString(): SpannableString {
            // 获取到三大运营商协议链接地址
            var agreementUrl: String? = null
            // The branches are tested in order 1, 2, 3, and getOperatorType is called again for
            // each test. agreementUrl is set as a side effect of the matching branch and stays
            // null when none matches.
            val operatorTermsTitle = when {
                OperatorUtil.getOperatorType() == 1 -> {
                    agreementUrl = "https://wap.cmpassport.com/resources/html/contract.html"
                    "《中国移动认证服务条款》"

                } OperatorUtil.getOperatorType() == 2 -> {
                    agreementUrl = "https://ms.zzx9.cn/html/oauth/protocol2.html"
                    "《中国联通认证服务条款》"

                } OperatorUtil.getOperatorType() == 3 -> {
                    agreementUrl = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl="
                    "《中国电信认证服务条款》"

                } else -> {
                    ""
                }
            }
            // The terms title sits directly before the user agreement title. For example, the user
            // agreement title therefore starts at the intro length plus operatorTermsTitle.length.
            val hintStr =
                "为了更好的保障您的合法权益，请阅读并同意以下协议${operatorTermsTitle}《用户协议》" + "《隐私政策》" + "，同意后将自动登录"
            // The colour is resolved through MobSDK's context rather than the dialog's own
            // context.
            val contentColor = MobSDK.getContext().resources.getColor(R.color.color_8A9199)
            val protocolColor = Color.parseColor("#219EFF")
            val spannableString = SpannableString(hintStr)
            // This span covers the whole text from 0 to length. The link-colour spans added later
            // overlay it on the three title ranges.
            spannableString.setSpan(ForegroundColorSpan(contentColor), 0, hintStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            //运营商协议
            val startIndex = hintStr.indexOf(operatorTermsTitle)
            spannableString.setSpan(
                AgreementLinkSpan(agreementUrl, this),
                startIndex,
                startIndex + operatorTermsTitle.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(protocolColor),
                startIndex,
                startIndex + operatorTermsTitle.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //用户协议
            val userText = "《用户协议》"
            if (!TextUtils.isEmpty(userText)) {
                // userText is written into hintStr above, so indexOf finds it and the span range
                // stays inside the text.
                val otherStart = hintStr.indexOf(userText)
                val span = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        agreementListener?.invoke(1)
                    }

                    // Not calling super skips the default link styling, so there is no underline
                    // and no link colour. The blue comes only from the ForegroundColorSpan added
                    // below.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }
                spannableString.setSpan(
                    span,
                    otherStart,
                    otherStart + userText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(protocolColor),
                    otherStart,
                    otherStart + userText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            //隐私政策
            val privacyText = "《隐私政策》"
            if (!TextUtils.isEmpty(privacyText)) {
                // lastIndexOf is used here, and it equals indexOf because the privacy title
                // appears once in hintStr.
                val policyStart = hintStr.lastIndexOf(privacyText)
                val spanPolicy = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        agreementListener?.invoke(2)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }
                spannableString.setSpan(
                    spanPolicy,
                    policyStart,
                    policyStart + privacyText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(protocolColor),
                    policyStart,
                    policyStart + privacyText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannableString
        }


        /**
         * Holds the dialog only to borrow its context for starting the browser activity. url may
         * be null when no operator branch matched, and it is passed on unchanged.
         */
        private class AgreementLinkSpan(private val url : String?, private val dialog : CommonConfirmDialog) : ClickableSpan() {
            override fun onClick(view: View) {
                // Logs the target URL before the browser activity is started with the fixed page
                // title.
                LogUtilHt.d("用户协议弹窗--跳转url：$url")
                WebSimpleBrowActivity.start(dialog.context, url, "服务条款")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }

    }
}
