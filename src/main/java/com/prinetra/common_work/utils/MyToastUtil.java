/*
 * Shows toasts through the context returned by Utils.getApp(), from either string resource ids or
 * plain text.
 */
package com.prinetra.common_work.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class MyToastUtil {

    public static void showLong(int resId) {
        show(resId, Toast.LENGTH_LONG);
    }

    public static void showShort(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    private static void show(int resId, int duration) {
        // Casting null to Object makes args a one-element array holding null, so the format step
        // runs; text without format specifiers comes back unchanged.
        show(resId, duration, (Object) null);
    }

    private static void show(int resId, int duration, Object... args) {
        try {
            CharSequence text = Utils.getApp().getResources().getText(resId);
            if (args != null && args.length > 0) {
                text = String.format(text.toString(), args);
            }
            show(text, duration);
        } catch (Exception e) {
            show(String.valueOf(resId), duration);
        }
    }

    public static void showLong(String text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            show(text, Toast.LENGTH_LONG);
        }

    }

    public static void showShort(String text) {
        if (!TextUtils.isEmpty(text)) {
            show(text, Toast.LENGTH_SHORT);
        }

    }

    private static void show(CharSequence text, int duration) {
        Toast.makeText(Utils.getApp(), text, duration).show();
    }
}
