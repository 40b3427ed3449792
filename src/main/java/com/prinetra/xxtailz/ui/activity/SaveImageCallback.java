/*
 * Serves as the completion callback of the base64 image save. When invoked it ignores its argument
 * and has the activity report the save to H5 with the request bean it was built with.
 */
package com.prinetra.xxtailz.ui.activity;

import com.prinetra.common_work.bean.ParamFromH5Bean;
import com.prinetra.common_work.inter.ActionCall;

public class SaveImageCallback implements ActionCall {

    public final WebBrowJsCall owner;
    public final ParamFromH5Bean bean;

    public SaveImageCallback(WebBrowJsCall owner, ParamFromH5Bean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void invoke(Object o) {
        owner.webActivity.backToH5ForSaveImageToPhotosAlbum(bean);
    }
}
