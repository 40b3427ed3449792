/*
 * Four screen actions the splash flow needs: toggle loading, or open phone login, one-key login or
 * the main page.
 */
package contract;

import android.app.Activity;

/**
 * What SplashPresenter asks of the splash screen.
 */
public interface SplashView {
    void setLoadingVisible(boolean visible);

    void goToPhoneLogin();

    void goToOneKeyLogin();

    void goToMainPage();

    Activity getThisActivity();
}
