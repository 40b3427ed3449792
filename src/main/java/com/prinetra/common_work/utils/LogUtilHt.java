/*
 * Routes debug, error and info logging through a check of UrlStateUtils.INSTANCE.isDebug(), so
 * every call is dropped when that check returns false.
 */
package com.prinetra.common_work.utils;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;

public class LogUtilHt {
    /**
     * Unlike the other five methods, this one writes straight to android.util.Log instead of
     * LogUtils.
     */
    public static void d(String tag,String msg) {
        if (UrlStateUtils.INSTANCE.isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag,String msg) {
        if (UrlStateUtils.INSTANCE.isDebug()) {
            LogUtils.e(tag,msg);
        }
    }

    public static void i(String tag,String msg) {
        if (UrlStateUtils.INSTANCE.isDebug()) {
            LogUtils.i(tag,msg);
        }
    }

    public static void d(String msg) {
        if (UrlStateUtils.INSTANCE.isDebug()) {
            LogUtils.d(msg);
        }
    }

    public static void e(String msg) {
        if (UrlStateUtils.INSTANCE.isDebug()) {
            LogUtils.e(msg);
        }
    }

    public static void i(String msg) {
        if (UrlStateUtils.INSTANCE.isDebug()) {
            LogUtils.i(msg);
        }
    }
}
