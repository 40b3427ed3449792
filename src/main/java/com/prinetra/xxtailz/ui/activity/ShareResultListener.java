/*
 * Handles the result of an image share made from a download URL. It keeps the bridge and the H5
 * request bean so that every reply the activity sends carries the bean of the matching request.
 */
package com.prinetra.xxtailz.ui.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.prinetra.common_work.bean.ParamFromH5Bean;
import com.prinetra.common_work.utils.MyToastUtil;

import java.util.HashMap;

/**
 * Every outcome, including error and cancel, calls sendBeanAfterDelay, so H5 always hears back. Error
 * and cancel show a toast first.
 */
public class ShareResultListener implements PlatformActionListener {

    public final WebBrowJsCall owner;
    public final ParamFromH5Bean bean;

    public ShareResultListener(WebBrowJsCall owner, ParamFromH5Bean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        owner.webActivity.sendBeanAfterDelay(bean);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // The toast is posted through runOnUiThread, so it shows whichever thread runs this
        // callback, while the reply to H5 is sent from the callback thread straight after.
        owner.webActivity.runOnUiThread(() -> MyToastUtil.showShort("分享失败"));
        owner.webActivity.sendBeanAfterDelay(bean);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        owner.webActivity.runOnUiThread(() -> MyToastUtil.showShort("取消分享"));
        owner.webActivity.sendBeanAfterDelay(bean);
    }
}
