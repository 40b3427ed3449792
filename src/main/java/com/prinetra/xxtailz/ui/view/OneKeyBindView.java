/*
 * Callbacks a presenter uses to drive the one-key binding screen: progress and messages, the
 * already-bound and failure cases, and where to go after binding, with getH5BindUrl supplying a
 * URL.
 */
package com.prinetra.xxtailz.ui.view;

import android.app.Activity;

import com.mob.secverify.common.exception.VerifyException;

/**
 * View of the one-key phone binding screen (OneKeyBindActivity), driven by OneKeyBindPresent.
 */
public interface OneKeyBindView {
    Activity getThisActivity();

    void showMessage(String message);

    void showLoading(boolean flag);

    void closeActivity();

    /** The phone is bound to another account (2441). */
    void showPhoneHasBindDialog();

    /** One-key verification failed: go on with SMS binding. */
    void onBindFailed(VerifyException e);

    String getH5BindUrl();

    void navigateAfterBind();
}
