package com.prinetra.common_work.inter;

import com.lzy.okgo.model.Response;
import com.prinetra.common_work.bean.UploadResultBean;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;

/**
 * Result of HttpSet.uploadFile. onError gets a null response when the upload token could not be
 * had.
 */
public interface UploadImgListener {
    void onUploadSuccess(UploadResultBean bean);

    void onError(Response<JavaBaseBean<UploadResultBean>> response, String errorMsg);
}
