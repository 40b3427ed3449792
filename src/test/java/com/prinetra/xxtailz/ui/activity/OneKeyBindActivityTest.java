/*
 * Takes a WeChat-only user through binding the device's phone number. A login from BindSteps is
 * stored as the temporary login, SecVerify is set to answer with a carrier token for a number the
 * backend knows, and OneKeyBindActivity is opened. The auth page it starts is built from the
 * recorded intent and its bind button is clicked. The test then expects the profile screen, a
 * backend account for the number that carries the WeChat id, and a valid token in the stored
 * login.
 */
package com.prinetra.xxtailz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.login.TaskDispatcher;
import backend.StandInBackend;

import com.mob.MobSDK;
import com.mob.secverify.OAuthPageActivity;
import com.mob.secverify.SecVerify;
import com.mob.secverify.exception.VerifyErr;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.xxtailz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.TestRun;

@RunWith(RobolectricTestRunner.class)
public class OneKeyBindActivityTest {
    /** The carrier answer is static: put back the stand-in's default for other tests. */
    @After
    public void resetCarrier() {
        SecVerify.setCarrierFailure(VerifyErr.C_NO_SIM);
    }

    /** A WeChat-only user binds the device's number on the bind page and, being new, goes to the profile. */
    @Test
    public void oneKeyBindStoresLoginAndOpensProfile() {
        Application app = RuntimeEnvironment.getApplication();
        StandInBackend backend = TestRun.backend();
        UserInstance.getInstance().setTempLoginBean(BindSteps.wechatLogin(app, "wx-onekey"));
        MobSDK.init(app);
        // Policy consent is submitted before the SDK is used.
        MobSDK.submitPolicyGrantResult(true);
        SecVerify.setCarrierAnswer("carrier-onekey", "13700000011");
        // The backend maps this token to the same number the carrier answers with, so the exchange
        // resolves to that number.
        backend.registerCarrierToken("carrier-onekey", "13700000011");
        TaskDispatcher.getInstance().release();

        Robolectric.buildActivity(OneKeyBindActivity.class).setup();
        // Runs the screen's posted work so the start of the auth page is recorded.
        ShadowLooper.idleMainLooper();
        OAuthPageActivity page = Robolectric.buildActivity(OAuthPageActivity.class,
                BindSteps.started(OAuthPageActivity.class)).setup().get();
        page.findViewById(R.id.bind_btn).performClick();

        // Only its start is checked; the returned intent is not used.
        BindSteps.started(SetPersonalInfoActivity.class);
        assertEquals("wx-onekey", backend.account("13700000011").get("unionId").getAsString());
        assertTrue(backend.tokenValid(UserInstance.getInstance().getLoginBean().getToken()));
    }
}
