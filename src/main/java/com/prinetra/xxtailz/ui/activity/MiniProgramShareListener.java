/*
 * Listens for the result of a mini-program card share. Only an error does anything: it shows a
 * short toast with the throwable's message. Completion and cancel are ignored, and nothing is sent
 * back to the page.
 */
package com.prinetra.xxtailz.ui.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;

public class MiniProgramShareListener implements PlatformActionListener {

    public final WebBrowJsCall owner;

    public MiniProgramShareListener(WebBrowJsCall owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) { }
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        ToastUtils.showShort("分享失败:" + t.getMessage());
    }
    @Override
    public void onCancel(Platform platform, int action) { }
}
