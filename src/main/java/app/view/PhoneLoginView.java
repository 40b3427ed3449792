/*
 * Separates the SMS login presenter from the activity: the presenter reports each step and outcome
 * through these calls and asks getThisActivity whenever it needs an Activity.
 */
package app.view;

import android.app.Activity;

import com.prinetra.common_work.bean.LoginExtraBean;

/** View of the SMS-code login screen (PhoneLoginActivity), driven by PhoneLoginPresent. */
public interface PhoneLoginView {
    /** The code was sent: switch to the code step and start the countdown. */
    void showCodeStep();

    /** The server rejected the code (2101). */
    void showVerifyCodeError();

    void gotoMainPage();

    /** A new user logged in and must fill in the profile first. */
    void onNeedPersonalInfo(LoginExtraBean loginExtraBean);

    void showLoading(boolean isShow);

    void showMessage(String s);

    Activity getThisActivity();
}
