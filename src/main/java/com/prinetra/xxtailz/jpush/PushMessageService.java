package com.prinetra.xxtailz.jpush;

import android.content.Context;

import com.prinetra.xxtailz.ui.activity.WebBrowActivity;

/**
 * Hands push messages to the H5 main page: straight to it while it is open (set by the page),
 * otherwise kept until the page asks for it with getPushParam.
 */
public class PushMessageService {
    public static WebBrowActivity webActivity;
    public static String pendingMessage = "";

    public static void onPushMessage(Context context, String message) {
        if (webActivity != null && !webActivity.isFinishing()) {
            webActivity.restartWithPush(webActivity, message);
        } else {
            pendingMessage = message;
        }
    }
}
