package com.prinetra.xxtailz.ui.present;

import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.utils.LogUtilHt;
import com.lzy.okgo.model.Response;

import io.reactivex.ObservableEmitter;

/**
 * Emitter-based callback with the same handling as the anonymous one in loginWithCloudToken.
 */
class CloudTokenCallback extends JsonCallback<JavaBaseBean<LoginBean>> {
    public final ObservableEmitter<LoginBean> emitter;

    /**
     * The emitter is fixed at construction, so one instance serves one subscription.
     */
    public CloudTokenCallback(ObservableEmitter<LoginBean> emitter) {
        this.emitter = emitter;

    }

    @Override
    public void afterConvertSuccess(JavaBaseBean<LoginBean> actionBean) {
    }


    @Override
    public boolean showErrorFromServer() {
        return false;
    }

    @Override
    public void onSuccess(Response<JavaBaseBean<LoginBean>> response) {
        super.onSuccess(response);
        // 将数据发送出去
        LoginBean loginBean = response.body().getMessage();
        // One value is sent and then completion, so a subscriber gets at most one LoginBean from
        // this callback.
        emitter.onNext(loginBean);
        emitter.onComplete();
    }

    @Override
    public void onError(Response<JavaBaseBean<LoginBean>> response) {
        super.onError(response);
        LogUtilHt.d(response.toString());
        // response返回异常,即失败。
        if (!emitter.isDisposed()) {
            // This is raised only while emitter.isDisposed() is false. The response is logged in both
            // cases.
            emitter.onError(new Exception("API Call Failed: " + response.message()));
        }
    }
}
