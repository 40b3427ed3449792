/*
 * Drives the splash screen's choice between one-key login, phone login and the main page, using
 * the verify SDK's callbacks and stored refresh tokens. Both public entry points hand a
 * VerifyCallback to SettingUtils.checkPrivacyAndInitSdk, and the auto-login one also passes an
 * after-init action that tries the tokens. Token refresh wraps two HTTP calls as Observables and
 * zips them. The main page is shown only when both calls return a LoginBean, and either failure
 * sends the view to phone login. Results go into the UserInstance singleton, and all navigation
 * goes through the view field inherited from MvpPresenter.
 */
package com.prinetra.xxtailz.ui.present;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.prinetra.common_work.constant.Constants;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.xxtailz.http.HttpSet;
import com.prinetra.xxtailz.utils.SettingUtils;
import com.lzy.okgo.model.Response;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.exception.VerifyErr;

import io.reactivex.schedulers.Schedulers;
import app.verify.VerifyCallback;
import kotlin.Unit;
import contract.SplashView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import mvp.MvpPresenter;

/**
 * Holds no fields of its own. Every method reads or writes state through the inherited view and
 * the UserInstance singleton.
 */
public class SplashPresenter extends MvpPresenter<SplashView> {
    /**
     * Plain start-up path. Any VerifyException ends in view.goToPhoneLogin(), and onVerifyDone() ends in view.goToOneKeyLogin(). The
     * error branches differ only in what they log.
     */
    public void initMobVerify(Application application) {
        // Each callback method ends in exactly one navigation call, so the view leaves the splash
        // screen whichever way verification goes.
        VerifyCallback callback = new VerifyCallback() {
            @Override
            public void onVerifyFailed(VerifyException e) {
                // view.setLoadingVisible(true) runs before the code is checked, so it happens for every error
                // code.
                view.setLoadingVisible(true);
                int code = e.getCode();
                if (code == VerifyErr.C_CONFIG_ERROR.getCode() || code == VerifyErr.C_UNSUPPORTED_OPERATOR.getCode() || code == VerifyErr.C_PHONE_INVALID.getCode()) {
                    LogUtilHt.d("预登录失败1\n" + "错误码: " + e.getCode() + "" + "\n错误信息:" + e.getMessage());
                    view.goToPhoneLogin();
                } else if (code == VerifyErr.C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_CODE_ERR.getCode()) {
                    LogUtilHt.d("请打开手机流量");
                    view.goToPhoneLogin();
                } else {
                    LogUtilHt.d("预登录失败2\n" + "错误码: " + e.getCode() + "\n错误信息:" + e.getMessage());
                    view.goToPhoneLogin();
                }
            }

            @Override
            public void onVerifyDone() {
                // Loading is hidden before one-key login, while the failure branch above leaves it
                // shown.
                view.setLoadingVisible(false);
                view.goToOneKeyLogin();
            }
        };
        initSdk(application, callback);

    }

    /**
     * Auto-login start-up. Stored refresh tokens are tried after SDK init and again if onVerifyFailed(...) is
     * reached. handlePreLoginError is used only when a token is missing.
     */
    public void initAutoLogin(Application application) {
        LogUtilHt.d("SplashActivity.class", "initSdkByAutoLogin");
        // This is set up front only when privacy is already agreed. Otherwise view.setLoadingVisible(true) is left
        // to the later callbacks.
        if (SettingUtils.INSTANCE.isPrivacyAgreed()) {
            view.setLoadingVisible(true);
        }
        // Unlike the callback in initMobVerify, onVerifyDone here navigates nowhere. On this path
        // the token attempt also comes from the after-init action passed below.
        VerifyCallback verifyCallback = new VerifyCallback() {
            @Override
            public void onVerifyFailed(VerifyException e) {
                LogUtilHt.d("SplashActivity.class", "initSdkByAutoLogin-MobPreVerifyCallback-onPreVerifyFailure");
                String xxtlzRefreshToken = UserInstance.getInstance().getRefreshToken();
                String cloudToken = UserInstance.getInstance().getRefreshTokenCloud();
                String cloudRefreshToken = UserInstance.getInstance().getRefreshTokenCloud();
                // Both tokens must be non-empty. For example, a stored main token with an empty
                // cloud token goes to handlePreLoginError rather than to a refresh of only one
                // token.
                if (xxtlzRefreshToken.isEmpty() || cloudRefreshToken.isEmpty()) {
                    handlePreLoginError(e);
                } else {
                    // The activity returned by view.getThisActivity() is the Context both HTTP
                    // requests are made with.
                    refreshBothTokens(view.getThisActivity(), xxtlzRefreshToken, cloudToken, cloudRefreshToken);
                }

            }

            @Override
            public void onVerifyDone() {
                LogUtilHt.d("SplashActivity.class", "initSdkByAutoLogin-MobPreVerifyCallback-onPreVerifySuccess");

            }
        };
        // The fourth argument is emptyLoginSupplier, which does nothing, where initSdk passes
        // showProgress. The lambda returns null because a Kotlin Unit-typed function still needs a
        // return value from Java.
        SettingUtils.INSTANCE.checkPrivacyAndInitSdk(view.getThisActivity(), application, verifyCallback, SplashPresenter::emptyLoginSupplier, () -> {
            refreshTokensOnAutoLogin();
            return null;
        }, true);
    }

    /**
     * The loading flag set here is never cleared by initSdk itself. Only the supplied callback's
     * own code can hide it again.
     */
    public void initSdk(Application application, VerifyCallback verifyCallback) {
        if (SettingUtils.INSTANCE.isPrivacyAgreed()) {
            view.setLoadingVisible(true);
        }
        // Passing null for the after-init action means nothing runs after init on this path.
        // showProgress only calls view.setLoadingVisible(true).
        SettingUtils.INSTANCE.checkPrivacyAndInitSdk(view.getThisActivity(), application, verifyCallback, this::showProgress, null, true);
    }

    /**
     * Returns Unit so it fits the Kotlin function type that checkPrivacyAndInitSdk takes. It
     * returns null because no Unit value is built here.
     */
    private Unit showProgress() {
        view.setLoadingVisible(true);
        return null;
    }

    /**
     * This is the same token check as the onVerifyFailed callback in initAutoLogin, but a missing token
     * leads to view.goToOneKeyLogin() instead of handlePreLoginError.
     */
    private void refreshTokensOnAutoLogin() {
        LogUtilHt.d("SplashActivity.class", "initSdkByAutoLogin-afterInitRunnable");
        String xxtlzRefreshToken = UserInstance.getInstance().getRefreshToken();
        String cloudToken = UserInstance.getInstance().getRefreshTokenCloud();
        String cloudRefreshToken = UserInstance.getInstance().getRefreshTokenCloud();
        if (xxtlzRefreshToken.isEmpty() || cloudRefreshToken.isEmpty()) {
            view.goToOneKeyLogin();
        } else {
            refreshBothTokens(view.getThisActivity(), xxtlzRefreshToken, cloudToken, cloudRefreshToken);
        }
    }

    /**
     * Does nothing and returns null. initAutoLogin passes it in the argument where initSdk passes
     * showProgress.
     */
    public static Unit emptyLoginSupplier() {
        return null;
    }

    /**
     * Whatever the code, the result is view.setLoadingVisible(true) then view.goToPhoneLogin(). The code only picks the log
     * text.
     */
    public final void handlePreLoginError(VerifyException verifyException) {
        view.setLoadingVisible(true);
        // The branches duplicate onVerifyFailed in initMobVerify line for line, so a change to the
        // error codes in one place should be copied to the other.
        int code = verifyException.getCode();
        if (code == VerifyErr.C_CONFIG_ERROR.getCode() || code == VerifyErr.C_UNSUPPORTED_OPERATOR.getCode() || code == VerifyErr.C_PHONE_INVALID.getCode()) {
            LogUtilHt.d("预登录失败1\n" + "错误码: " + verifyException.getCode() + "" + "\n错误信息:" + verifyException.getMessage());
            view.goToPhoneLogin();
        } else if (code == VerifyErr.C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_CODE_ERR.getCode()) {
            LogUtilHt.d("请打开手机流量");
            view.goToPhoneLogin();
        } else {
            LogUtilHt.d("预登录失败2\n" + "错误码: " + verifyException.getCode() + "\n错误信息:" + verifyException.getMessage());
            view.goToPhoneLogin();
        }
    }

    /**
     * Zip combiner. result1 is the main-token bean and result2 the cloud bean, matching the order
     * in which refreshBothTokens passes the Observables. The whole first bean is stored for
     * auto-login, but only the token of the second is kept, as the new cloud refresh token. An
     * exception thrown here reaches the subscriber's onError, and the returned string is only
     * logged.
     */
    public static String combineLoginBeans(LoginBean result1, LoginBean result2) throws Exception {
        LogUtilHt.d("result1: " + result1 + "---result2: " + result2);
        UserInstance.getInstance().setLoginBeanForAutoLogin(result1);
        UserInstance.getInstance().setRefreshTokenCloud(result2.getToken());
        return "success";
    }

    /**
     * Both requests must succeed before anything is stored. If either fails, zip reports the error
     * without calling combineLoginBeans, so UserInstance keeps its previous values.
     */
    public void refreshBothTokens(Context thisActivity, String xxtlzRefreshToken, String cloudToken, String cloudRefreshToken) {
        LogUtilHt.d("SplashActivity.class", "refreshTokenBoth");
        // No request starts on this line. Observable.create defers each HTTP call until the
        // subscribe below.
        Observable<LoginBean> xxtlzObservable = xxtlzTokenObservable(thisActivity, xxtlzRefreshToken);
        // subscribeOn(io) makes both create lambdas start their requests from an io thread.
        // observeOn(mainThread) makes onNext and onError touch the view on the main thread.
        Observable<LoginBean> cloudObservable = cloudTokenObservable(thisActivity, cloudToken, cloudRefreshToken);

        // 合并两个Observable
        Observable.zip(xxtlzObservable, cloudObservable,
                        SplashPresenter::combineLoginBeans)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(String result) {
                        // 处理合并结果
                        LogUtilHt.d("Success: " + result);
                        // Auto-login is marked before view.goToMainPage(), and the push id is sent only on
                        // this success path.
                        UserInstance.getInstance().setAutoLogin(true);
                        view.goToMainPage();
                        savePushId();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 处理错误情况
                        LogUtilHt.d("Failure: " + e.getMessage());
                        // Loading is hidden before leaving for phone login.
                        // AutoLoginCallback.onError makes the same pair of calls.
                        view.setLoadingVisible(false);
                        view.goToPhoneLogin();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Each subscription sends a fresh cloud refresh request. The Observable then emits one
     * LoginBean and completes, or emits a single error.
     */
    public static Observable<LoginBean> cloudTokenObservable(Context thisActivity, String cloudToken, String cloudRefreshToken) {
        return Observable.create(emitter -> {
            loginWithCloudToken(thisActivity, cloudToken, cloudRefreshToken, emitter);
        });
    }

    /**
     * This log line runs when the Observable is built, not when the request is sent.
     */
    public static Observable<LoginBean> xxtlzTokenObservable(Context thisActivity, String xxtlzRefreshToken) {
        LogUtilHt.d("SplashActivity.class", "refreshTokenXxtlz");
        return Observable.create(emitter -> {
            loginWithXxtlzToken(thisActivity, xxtlzRefreshToken, emitter);
        });
    }

    /**
     * Bridges the callback-based HttpSet call into the emitter. On success it gives exactly one
     * onNext followed by onComplete, and on failure at most one onError.
     */
    public static void loginWithXxtlzToken(Context thisActivity, String xxtlzRefreshToken, ObservableEmitter<LoginBean> emitter) throws Exception {
        HttpSet.INSTANCE.loginRefreshTokenXxtlz(thisActivity, xxtlzRefreshToken, new JsonCallback<JavaBaseBean<LoginBean>>() {
            @Override
            public void afterConvertSuccess(JavaBaseBean<LoginBean> actionBean) {
            }

            @Override
            public boolean showErrorFromServer() {
                // Every token callback in this file returns false here. What that changes is
                // decided inside JsonCallback.
                return false;
            }

            @Override
            public void onSuccess(Response<JavaBaseBean<LoginBean>> response) {
                // super.onSuccess runs first, so JsonCallback's own handling comes before the
                // emission.
                super.onSuccess(response);
                // 将数据发送出去
                LoginBean loginBean = response.body().getMessage();
                // The body's getMessage() carries the LoginBean. Emitting it and completing
                // straight away gives zip the one item it needs from this source.
                emitter.onNext(loginBean);
                emitter.onComplete();
            }

            @Override
            public void onError(Response<JavaBaseBean<LoginBean>> response) {
                super.onError(response);
                LogUtilHt.d(response.toString());
                // response返回异常,即失败。
                if (!emitter.isDisposed()) {
                    // This is raised only while emitter.isDisposed() is false. The response is logged
                    // either way.
                    emitter.onError(new Exception("API Call Failed: " + response.message()));
                }
            }
        });
    }

    /**
     * Same handling as loginWithXxtlzToken, but for the cloud token and refresh token.
     */
    public static void loginWithCloudToken(Context thisActivity, String cloudToken, String cloudRefreshToken, ObservableEmitter<LoginBean> emitter) throws Exception {
        HttpSet.INSTANCE.loginRefreshTokenCloud(thisActivity, cloudToken, cloudRefreshToken, new JsonCallback<JavaBaseBean<LoginBean>>() {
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
                emitter.onNext(loginBean);
                emitter.onComplete();
            }

            @Override
            public void onError(Response<JavaBaseBean<LoginBean>> response) {
                super.onError(response);
                LogUtilHt.d(response.toString());
                // response返回异常,即失败。
                if (!emitter.isDisposed()) {
                    // The error is dropped once the emitter is disposed. For example, if the
                    // main-token request fails first, zip disposes this source and a later cloud
                    // error goes nowhere.
                    emitter.onError(new Exception("API Call Failed: " + response.message()));
                }
            }
        });
    }

    public final void savePushId() {
        // Reads the registration id stored under Constants.JPUSH_REGISTRATION_ID in the default
        // SPUtils store.
        String pushId = SPUtils.getInstance().getString(Constants.JPUSH_REGISTRATION_ID);
        // TextUtils.isEmpty treats both null and empty as missing, so no request is made until an
        // id has been saved.
        if (!TextUtils.isEmpty(pushId)) {


            // The callback overrides only afterConvertSuccess, with an empty body, so nothing here
            // acts on the server's reply.
            HttpSet.INSTANCE.updatePushId(view.getThisActivity(), pushId, "JPUSH", new JsonCallback<JavaBaseBean<String>>() {
                @Override
                public void afterConvertSuccess(JavaBaseBean<String> actionBean) {
                }
            });
        }
    }

    /**
     * Handles a single login response directly, without an emitter. Success stores the bean, marks
     * auto-login and opens the main page, and failure hides loading and goes to phone login.
     * Unlike the zip path, it stores no cloud token and does not send the push id.
     */
    static class AutoLoginCallback extends JsonCallback<JavaBaseBean<LoginBean>> {
        /**
         * Must be assigned before a response arrives, because both onSuccess and onError
         * dereference presenter.view.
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
            // The bean is stored before navigation, so the main page can read it from UserInstance
            // as soon as it opens.
            UserInstance.getInstance().setLoginBeanForAutoLogin(bean);
            UserInstance.getInstance().setAutoLogin(true);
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

    /**
     * Follows the same emission rules as the anonymous callback in loginWithXxtlzToken, but takes
     * the emitter through its constructor so it can be built as a named class.
     */
    static class XxtlzTokenCallback extends JsonCallback<JavaBaseBean<LoginBean>> {
        /**
         * Final, so one instance always feeds the same emitter, and one instance serves one
         * subscription.
         */
        public final ObservableEmitter<LoginBean> emitter;

        public XxtlzTokenCallback(ObservableEmitter<LoginBean> emitter) {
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

    /**
     * Its body is identical to XxtlzTokenCallback's; only the class name differs.
     */
    static class CloudTokenCallback extends JsonCallback<JavaBaseBean<LoginBean>> {
        public final ObservableEmitter<LoginBean> emitter;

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
            // One item then completion, as zip expects from each of its sources.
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
}
