/*
 * Checks whether a network is available. When none is, it asks the user on the UI thread whether
 * to open the system settings, and the static isShow flag keeps at most one such prompt open at a
 * time. The canAsk overloads tell whether a context or fragment is still in a state where a prompt
 * may be shown.
 */
package com.prinetra.common_work.okGo.httpModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import support.ConfirmPrompt;
import support.PromptAction;
import support.SdkVersion;

/**
 * @descriptions 网络监测
 */
public class HttpNetworkUtil {
    /**
     * Set to true when the prompt is shown and reset by either of its actions. It is shared by all
     * callers.
     */
    private static boolean isShow;//网络失败弹窗

    /**
     * 是否有网络
     */
    public static boolean isOpenNetwork(Context context) {
        // A null context counts as offline and shows no prompt.
        if (context == null) {
            return false;
        } else {
            //验证网络
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = null;
            if (connectivityManager != null) {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            }
            boolean isAvailable = false;
            if (activeNetworkInfo != null) {
                isAvailable = activeNetworkInfo.isAvailable();
            }

            // When offline, the context must be an Activity, because the prompt is posted through
            // runOnUiThread.
            if (!isAvailable) {
                //没网络
                ((Activity) context).runOnUiThread(() -> {
                    PromptAction onConfirm = () -> {
                        isShow = false;
                        Intent intent;
                        // Opens the general settings screen when SdkVersion reports a level above
                        // 10, and the wireless settings screen otherwise.
                        if (SdkVersion.getLevel(Build.VERSION.SDK) > 10) {
                            intent = new Intent(Settings.ACTION_SETTINGS);
                        } else {
                            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        }
                        context.startActivity(intent);
                        return true;
                    };
                    PromptAction onCancel = () -> {
                        isShow = false;
                        return true;
                    };
                    if (!isShow) {
                        isShow = true;
                        ConfirmPrompt.showConfirm(context, "提示", "网络未开启，是否马上设置？", onConfirm, onCancel);
                    }
                });
                // Returns false at once; the prompt itself appears later on the UI thread.
                return false;
            }
            return true;
        }
    }

    public static boolean canAsk(Context context) {
        // A context that is not an Activity always counts as able to ask; an Activity counts only
        // while it is not finishing.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    public static boolean canAsk(Fragment fragment) {
        // A null fragment counts as able to ask; otherwise the fragment must be attached and not
        // being removed.
        return fragment == null || fragment.isAdded() && !fragment.isRemoving();
    }

}
