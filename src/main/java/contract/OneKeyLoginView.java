/*
 * Screen side of one-key login: it takes the verification result or failure, opens the main or
 * phone-login page, shows messages and loading, and exposes its Activity.
 */
package contract;

import android.app.Activity;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

public interface OneKeyLoginView {
    void onVerifySuccess(VerifyResult data);

    void onLoginFailed(VerifyException e);

    void gotoMainPage();

    void gotoPhoneLogin();

    void closeActivity();

    void showMessage(String message);

    void showLoading(boolean flag);

    Activity getThisActivity();
}
