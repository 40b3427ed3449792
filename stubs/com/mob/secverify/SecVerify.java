// Stand-in for SecVerify (com.mob.secverify.SecVerify, MobTech's carrier one-key login SDK, not
// served). It plays the carrier's sign-in service: the run (never the app) says what the carrier
// answers for this device with setCarrierAnswer(token, phone) or setCarrierFailure(err); until
// then it answers C_NO_SIM. Without MobSDK.init and a granted policy it answers C_CONFIG_ERROR.
// verify() opens the auth page (OAuthPageActivity) hosting the app's LoginAdapter; its login
// button (with the checkbox ticked) gets the carrier's answer. Callbacks arrive on the main thread.
package com.mob.secverify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mob.MobSDK;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyErr;
import com.mob.secverify.ui.component.LoginAdapter;

public class SecVerify {
    private static volatile String token, phone;
    private static volatile VerifyErr failure = VerifyErr.C_NO_SIM;
    static Class<? extends LoginAdapter> adapterClass = LoginAdapter.class;
    static VerifyCallback callback;
    private static OAuthPageEventCallback pageEvents;
    private static OAuthPageActivity page;

    /** Run control: the carrier answers with this one-key token for this phone number. */
    public static void setCarrierAnswer(String carrierToken, String phoneNumber) {
        token = carrierToken;
        phone = phoneNumber;
        failure = null;
    }

    /** Run control: the carrier refuses with err. */
    public static void setCarrierFailure(VerifyErr err) {
        failure = err;
        token = phone = null;
    }

    private static VerifyErr refusal() {
        return MobSDK.isReady() ? failure : VerifyErr.C_CONFIG_ERROR;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void preVerify(PreVerifyCallback cb) {
        VerifyErr err = refusal();
        post(() -> {
            if (err == null) cb.onComplete(null);
            else cb.onFailure(new VerifyException(err, null));
        });
    }

    public static void setAdapterClass(Class<? extends LoginAdapter> clazz) {
        adapterClass = clazz;
    }

    public static void OtherOAuthPageCallBack(OAuthPageEventCallback cb) {
        pageEvents = cb;
    }

    public static void verify(VerifyCallback cb) {
        VerifyErr err = refusal();
        if (err != null) {
            post(() -> cb.onFailure(new VerifyException(err, null)));
            return;
        }
        callback = cb;
        Context ctx = MobSDK.getContext();
        ctx.startActivity(new Intent(ctx, OAuthPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static Activity getAuthPageActivity() {
        return page;
    }

    public static void finishOAuthPage() {
        if (page != null) page.finish();
    }

    // ---- the auth page's side --------------------------------------------------------------

    static OAuthPageEventCallback.OAuthPageEventResultCallback opened(OAuthPageActivity p) {
        page = p;
        OAuthPageEventCallback.OAuthPageEventResultCallback events = new OAuthPageEventCallback.OAuthPageEventResultCallback();
        if (pageEvents != null) pageEvents.initCallback(events);
        return events;
    }

    static void closed(OAuthPageActivity p) {
        if (page == p) page = null;
    }

    static String maskedPhone() {
        String p = phone;
        return p != null && p.length() == 11 ? p.substring(0, 3) + "****" + p.substring(7) : "";
    }

    /** The login button was pressed with consent: the carrier answers now. */
    static void login(VerifyCallback cb) {
        VerifyErr err = refusal();
        String t = token;
        TelephonyManager tm = (TelephonyManager) MobSDK.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? "" : tm.getSimOperator();
        post(() -> {
            if (err != null) cb.onFailure(new VerifyException(err, null));
            else cb.onComplete(new VerifyResult(t, "", operator));
        });
    }
}
