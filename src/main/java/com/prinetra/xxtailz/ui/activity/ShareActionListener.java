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

class ShareActionListener implements PlatformActionListener {
    public final WebBrowActivity activity;


    public ShareActionListener(WebBrowActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        platform.removeAccount(true);
        new Handler(Looper.getMainLooper()).post(()->showCancelToast());
    }

    private void showCancelToast(){
            Toast.makeText(this.activity,"取消授权",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        new Handler(Looper.getMainLooper()).post(()->onWxBindSuccess(platform));
    }

    private void onWxBindSuccess(Platform platform){
        LogUtilHt.d("微信授权成功返回");
        PlatformDb platformDb = platform.getDb();
        HttpSet.INSTANCE.wxBindWithPhone(activity,platformDb.getUserId(), platformDb.getUserName(), new WxBindCallback(this, platformDb));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        platform.removeAccount(true);
        new Handler(Looper.getMainLooper()).post(()->showAuthFailedToast());
    }

    private void showAuthFailedToast(){
        Toast.makeText(this.activity,"授权失败，请重试",Toast.LENGTH_SHORT).show();
    }
}
