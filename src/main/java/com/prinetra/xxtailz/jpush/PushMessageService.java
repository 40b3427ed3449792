package com.prinetra.xxtailz.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.SPUtils;
import com.prinetra.common_work.constant.Constants;
import com.prinetra.xxtailz.ui.activity.WebBrowActivity;

/**
 * Receives what the push service delivers: the registration id, stored for savePushId, and push
 * messages, handed to the H5 main page: straight to it while it is open (set by the page),
 * otherwise kept until the page asks for it with getPushParam.
 */
public class PushMessageService extends BroadcastReceiver {
    public static WebBrowActivity webActivity;
    public static String pendingMessage = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            SPUtils.getInstance().put(Constants.JPUSH_REGISTRATION_ID, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            onPushMessage(context, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
        }
    }

    public static void onPushMessage(Context context, String message) {
        if (webActivity != null && !webActivity.isFinishing()) {
            webActivity.restartWithPush(webActivity, message);
        } else {
            pendingMessage = message;
        }
    }
}
