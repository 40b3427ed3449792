/*
 * Callbacks through which a presenter drives SMS-code binding: code sent, wrong code, phone
 * already bound and success, plus toast and loading state.
 */
package com.prinetra.xxtailz.ui.view;

import android.app.Activity;

/**
 * View of the SMS-code phone binding screen (PhoneBindActivity), driven by PhoneBindPresent.
 */
public interface PhoneBindView {
    Activity getThisActivity();

    void showToast(String msg);

    void showLoading(boolean isShow);

    /** The phone is bound elsewhere (check said so, or 2441). */
    void showPhoneHasBindDialog();

    void onCodeSent();

    /** Wrong code (2101). */
    void showVerifyCodeErrorDialog();

    void onBindSuccess();
}
