/*
 * Receives the result of a WeChat authorization and turns it into UI work on the main thread. On
 * success it sends the WeChat user id and name to the phone-binding request, and WxBindCallback
 * handles the reply. On cancel or error it clears the platform's stored account and shows a toast.
 * WxBindCallback also uses the activity field to start screens.
 */
package com.prinetra.xxtailz.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.xxtailz.http.HttpSet;

import java.util.HashMap;

class WechatAuthListener implements PlatformActionListener {
    public final WebBrowActivity activity;


    public WechatAuthListener(WebBrowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        platform.removeAccount(true);
        new Handler(Looper.getMainLooper()).post(()->showCancelToast());
    }

    private void showCancelToast(){
            Toast.makeText(this.activity,"取消授权",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // res is not read; the user id and name come from the platform's PlatformDb instead.
        // Posting to the main looper keeps the toast and activity work on the UI thread.
        new Handler(Looper.getMainLooper()).post(()->bindWechatAccount(platform));
    }

    private void bindWechatAccount(Platform platform){
        LogUtilHt.d("微信授权成功返回");
        PlatformDb platformDb = platform.getDb();
        HttpSet.INSTANCE.wxBindWithPhone(activity,platformDb.getUserId(), platformDb.getUserName(), new WxBindCallback(this, platformDb));
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        platform.removeAccount(true);
        new Handler(Looper.getMainLooper()).post(()->showAuthFailedToast());
    }

    private void showAuthFailedToast(){
        Toast.makeText(this.activity,"授权失败，请重试",Toast.LENGTH_SHORT).show();
    }
}
