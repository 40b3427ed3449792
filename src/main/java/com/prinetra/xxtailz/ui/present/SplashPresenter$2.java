package com.prinetra.xxtailz.ui.present;

import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.LogUtilHt;
import com.lzy.okgo.model.Response;

/**
 * Standalone refresh callback. It stores the returned bean and marks auto-login directly, without
 * an emitter.
 */
class InnerJsonCallback extends JsonCallback<JavaBaseBean<LoginBean>> {
    /**
     * This must be set before a response arrives, because both handlers dereference it.
     */
    public SplashPresenter presenter;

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
        LoginBean bean = response.body().getMessage();
        UserInstance.getInstance().setLoginBeanForAutoLogin(bean);
        UserInstance.getInstance().setAutoLogin(true);
        // Unlike refreshBothTokens, this path stores no cloud token and does not call savePushId.
        presenter.view.goToMainPage();
    }

    @Override
    public void onError(Response<JavaBaseBean<LoginBean>> response) {
        super.onError(response);
        LogUtilHt.d(response.toString());
        presenter.view.setLoadingVisible(false);
        presenter.view.goToPhoneLogin();
    }
}
