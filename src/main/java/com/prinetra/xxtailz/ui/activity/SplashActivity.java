/*
 * Runs the launch screen. initData resets the shared page-URL holder, then either starts automatic
 * login through the presenter when consent was stored earlier, or shows a consent dialog whose
 * three callbacks open an agreement page, fall back to phone login, or store consent and start
 * verification. The presenter answers through the view methods, toggling the progress bar or
 * leaving for the main web page, phone login or one-key login. Each of these exits calls
 * finishPost first. binding is assigned in setContentViewByBinding, and the view methods that read
 * it need that to have happened already.
 */
package com.prinetra.xxtailz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import cn.jiguang.api.utils.JCollectionAuth;

import com.prinetra.common_work.base_mvp.BaseMvpActivity;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.pop.PrivacyProtocolDialogBuilder;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.xxtailz.R;
import com.prinetra.xxtailz.ui.present.SplashPresenter;
import com.prinetra.xxtailz.utils.SettingUtils;

import app.databinding.StatusBarLayoutBinding;

import kotlin.Unit;

import contract.SplashView;

public class SplashActivity extends BaseMvpActivity<SplashView, SplashPresenter> implements SplashView {
    public static final String TAG = "SplashActivity";

    public StatusBarLayoutBinding binding;


    @Override
    public SplashPresenter initPresenter() {

        return new SplashPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }


    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void setLoadingVisible(boolean visible) {

        LogUtilHt.d(TAG, "switchLoadingPopupView-show:" + visible);

        // GONE also removes the bar from layout space, not just from sight.
        binding.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void goToMainPage() {
        finishPost();
        // The main-page URL is read from the PageUrlBean that initData placed in UserInstance.
        WebBrowActivity.startWebBrowActivity(activity, UserInstance.getInstance().getPageUrlBean().getMainPage());
    }

    @Override
    public void goToPhoneLogin() {
        finishPost();
        startActivity(new Intent(this, PhoneLoginActivity.class));
    }

    @Override
    public void goToOneKeyLogin() {
        finishPost();
        startActivity(new Intent(this, OneKeyLoginActivity.class));
    }

    @Override
    public void initData() {

        // A fresh PageUrlBean is stored on every launch. This keeps the holder non-null for
        // openAgreement's null check and for goToMainPage.
        UserInstance.getInstance().setPageUrlBean(new PageUrlBean());
        if (SettingUtils.INSTANCE.isPrivacyAgreed()) {
            LogUtilHt.d("之前已同意过用户协议");
            presenter.initAutoLogin(getApplication());
        } else {

            new PrivacyProtocolDialogBuilder().build(
                    activity,
                    this::openAgreement,
                    this::onPrivacyDeclined,
                    this::onPrivacyAgreed
            ).show();
        }

    }


    /**
     * Maps the dialog's link code to a title and URL. Codes 1 and 3 give the user agreement, 2 the
     * privacy policy and 5 the children's privacy policy. Any other code, such as 4, keeps the
     * default privacy-policy title and URL. It returns null because the Kotlin callback expects
     * Unit.
     */
    private Unit openAgreement(Integer code) {
        if (UserInstance.getInstance().getPageUrlBean() != null) {

            String title = "隐私政策";
            switch (code) {
                case 1: {
                    title = "用户协议";
                    break;
                }
                case 2: {
                    title = "隐私政策";
                    break;
                }
                case 3: {
                    title = "用户协议";
                    break;
                }
                case 5: {
                    title = "儿童隐私政策";
                    break;
                }
            }
            LogUtilHt.d(title);
            String url = null;
            if (code == 1) {
                url = UserInstance.getInstance().getPageUrlBean().getUserAgreement();
            } else if (code == 2) {
                url = UserInstance.getInstance().getPageUrlBean().getPrivacyPolicy();
            } else if (code == 3) {
                url = UserInstance.getInstance().getPageUrlBean().getUserAgreement();
            } else if (code == 5) {
                url = UserInstance.getInstance().getPageUrlBean().getChildPrivacyPolicy();
            } else {
                url = UserInstance.getInstance().getPageUrlBean().getPrivacyPolicy();
            }

            LogUtilHt.d("启动页-跳转url：" + url);
            WebSimpleBrowActivity.start(activity, url, title);
        }
        return null;
    }

    /**
     * Stores the consent, then starts Mob verification. It always returns null.
     */
    private Unit onPrivacyAgreed() {
        SettingUtils.INSTANCE.savePrivacyAgreement();
        presenter.initMobVerify(getApplication());
        return null;
    }

    /**
     * Consent is not saved here, so the dialog shows again on the next launch. The user still
     * reaches phone login.
     */
    private Unit onPrivacyDeclined() {

        goToPhoneLogin();
        return null;
    }

    @Override
    public void initImmersionBar() {
        immerseAndAllScreen(false);
    }

    @Override
    public void initListener() {

        // Passes false to the push SDK's collection-authorization switch before the click handlers
        // are wired.
        JCollectionAuth.setAuth(activity, false);

        // The test-page button opens BlePenTestActivity, and the phone button goes through the
        // same path as a declined consent.
        binding.blePenTestPage.setOnClickListener(v -> onBlePenTestClicked(v));
        binding.loginByPhonePage.setOnClickListener(v -> onLoginClicked(v));
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        setStatusBarSpace(binding.statusBarSpace, false);
    }

    @Override
    public void setContentViewByBinding(@LayoutRes int resId) {
        // Other methods read binding afterwards, so this assignment must happen before they run.
        binding = getContentViewByBinding(resId);
    }

    private void onLoginClicked(View view) {
        goToPhoneLogin();
    }

    private void onBlePenTestClicked(View view) {
        gotoActivity(BlePenTestActivity.class);
    }
}
