package com.prinetra.xxtailz.ui.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.blankj.utilcode.util.x_2;

import java.util.HashMap;

/**
 * Only errors are reported. Success and cancel are silent. A null throwable message appears as the
 * text "null".
 */
public class MiniProgramShareListener implements PlatformActionListener {

    public final WebBrowActivity$3 owner;

    public MiniProgramShareListener(WebBrowActivity$3 owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) { }
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        x_2.q("分享失败:" + t.getMessage());
    }
    @Override
    public void onCancel(Platform platform, int action) { }
}
