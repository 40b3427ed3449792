/*
 * Serves as the completion callback of the base64 image share. When invoked it ignores its
 * argument and answers H5 through the activity's sendCommonToH5 with the original request bean.
 */
package com.prinetra.xxtailz.ui.activity;

import com.prinetra.common_work.bean.ParamFromH5Bean;
import com.prinetra.common_work.inter.ActionCall;

public class ShareImageDoneCall implements ActionCall {

    public final WebBrowJsCall owner;
    public final ParamFromH5Bean bean;

    public ShareImageDoneCall(WebBrowJsCall owner, ParamFromH5Bean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void invoke(Object o) {
        owner.webActivity.sendCommonToH5(bean);
    }
}
