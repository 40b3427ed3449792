/*
 * Builds styled copies of a string for display: one resizes a range of characters, the other
 * strikes through the whole string.
 */
package com.prinetra.common_work.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;

public class SpanStrUtil {
    /**
     * 设置文字的尺寸
     *
     * @param str        待转换的文本
     * @param startIndex 开始的位置
     * @param endIndex   结束的位置
     * @param textSize   字体大小
     */
    public static CharSequence setSomeTextSize(String str, int startIndex, int endIndex, int textSize) {
        SpannableString spannableString = new SpannableString(str);
        // The one-argument AbsoluteSizeSpan reads textSize as pixels; the indexes need 0 ≤
        // startIndex ≤ endIndex ≤ length, or setSpan throws.
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 设置中划线
     */
    public static CharSequence setStrikethrough(String str) {
        SpannableString spannableString = new SpannableString(str);
        // Spans from index 0 to the string's length, so every character is struck through.
        spannableString.setSpan(new StrikethroughSpan(), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
