package com.prinetra.common_work.okGo.httpOkGo.base;

import android.content.Context;

import com.lxj.xpopup.impl.LoadingPopupView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

import com.lxj.xpopup.XPopup;

/**
 * JsonCallback that shows a loading popup while the request runs (see isShowProgressDialog).
 */
@SuppressWarnings("rawtypes")
public abstract class JsonDialogCallback<T> extends JsonCallback<T> {
    private final Context context;
    private LoadingPopupView dialog;

    public JsonDialogCallback(Context context) {
        this.context = context;
    }

    public boolean isShowProgressDialog() {
        return true;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (isShowProgressDialog()) {
            dialog = new XPopup.Builder(context).asLoading("");
            dialog.show();
        }
    }

    @Override
    public void afterConvertSuccess(T body) {
    }

    @Override
    public void onSuccess(Response<T> response) {
        super.onSuccess(response);
        onSimpleSuccess(response);
    }

    @Override
    public void onError(Response<T> response) {
        dismissDialog();
        super.onError(response);
        onSimpleError(response);
    }

    public void onSimpleSuccess(Response<T> response) {
    }

    public void onSimpleError(Response<T> response) {
    }

    @Override
    public void onFinish() {
        super.onFinish();
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
