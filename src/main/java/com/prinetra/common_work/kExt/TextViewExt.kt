/*
 * Builds coloured text for a TextView in one of two ways: colour the first matching substring,
 * throwing if it is absent, or colour a given index range. Both spans are exclusive at each end,
 * so text inserted later at either edge stays uncoloured.
 */
package com.prinetra.common_work.kExt

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

object TextViewExt {

    @Throws(Exception::class)
    fun setSomeTextColor(alltext: String, needColorText: String, color: Int): SpannableString {
        val spannableString = SpannableString(alltext)
        //返回指定字符串在此字符串中第一次出现处的索引，从 0 开始，区分大小写
        val nIndexOf :Int = alltext.indexOf(needColorText,0,false)

        if (nIndexOf==-1) {//没找到，" 字符串里不包含要标记颜色的字符串"
            throw Exception("字符串里不包含要标记颜色的字符串")
        }else {
            //掉用设置字体颜色
            spannableString.setSpan(
                ForegroundColorSpan(color),
                nIndexOf,//字符串开始位置
                nIndexOf+needColorText.length,//字符串结束位置 + 要变色的字符串长度
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        }
        return spannableString
    }

    // 设置指定字符串的指定字符为指定颜色  外部调用设置textview的text 和textview的color
    fun setColorText(strs: String, color: Int, start: Int, end: Int): SpannableStringBuilder {
        val spannableString = SpannableStringBuilder(strs)
        val colorSpan = ForegroundColorSpan(color)
        // start must be at least 0, and end must be no less than start and no more than the
        // length; otherwise setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(
            colorSpan,
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }
}
