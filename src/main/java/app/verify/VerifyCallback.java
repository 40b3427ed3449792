/*
 * Lets the code that starts the SDKs after consent learn the outcome; a failure carries
 * SecVerify's VerifyException.
 */
package app.verify;

import com.mob.secverify.common.exception.VerifyException;

/**
 * Result of the SDK start that follows privacy consent: onVerifyDone when one-key login is
 * available (or nothing was asked of it), onVerifyFailed when the start or the pre-verify failed.
 */
public interface VerifyCallback {
    void onVerifyFailed(VerifyException e);

    void onVerifyDone();
}
