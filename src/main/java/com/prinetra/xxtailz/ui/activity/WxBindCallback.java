/*
 * Finishes the WeChat binding flow that WechatAuthListener starts. A failed bind opens
 * BindingFailActivity, and a successful one hands control back to WebBrowActivity through
 * enqueueBindSuccess. Both paths reach the activity through owner.
 */
package com.prinetra.xxtailz.ui.activity;

import android.content.Intent;

import cn.sharesdk.framework.PlatformDb;

import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.lzy.okgo.model.Response;

/**
 * Handles the account-binding request. platformDb is kept so the failure screen can show the
 * WeChat user name.
 */
class WxBindCallback extends JsonCallback<JavaBaseBean<Void>> {

    public final WechatAuthListener owner;
    public final PlatformDb platformDb;

    public WxBindCallback(WechatAuthListener owner, PlatformDb platformDb) {
        this.owner = owner;
        this.platformDb = platformDb;
    }


    /**
     * Left empty: success is handled in onSuccess.
     */
    @Override
    public void afterConvertSuccess(JavaBaseBean<Void> voidJavaBaseBean) { }

    @Override
    public void onError(Response<JavaBaseBean<Void>> response) {
        // super runs before the failure screen opens, under the "wechatName" extra.
        super.onError(response);
        Intent intent = new Intent(owner.activity, BindingFailActivity.class);
        // The name comes from the same PlatformDb whose user id was sent in the binding request.
        intent.putExtra("wechatName", platformDb.getUserName());
        owner.activity.startActivity(intent);
    }

    @Override
    public void onSuccess(Response<JavaBaseBean<Void>> response) {
        // The base class handles success first, and only after that is the activity told.
        super.onSuccess(response);
        owner.activity.enqueueBindSuccess();
    }
}
