/*
 * Tests PhoneBindActivity for a WeChat-only login. The phone goes into codeInput, hintText asks
 * the backend for an SMS code, and the code is typed into six one-digit boxes. One test completes
 * the bind and expects the profile screen. The other uses a number already bound to another WeChat
 * account and follows the dialog to phone login.
 */
package com.prinetra.xxtailz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import backend.StandInBackend;

import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.xxtailz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestRun;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindActivityTest {
    /**
     * The boxes in digit order: the code's i-th character goes into BOXES[i].
     */
    private static final int[] BOXES = {R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6};

    /** Phone, SMS code in the six boxes: the phone is bound, the login stored, a new user goes to the profile. */
    @Test
    public void smsCodeBindsPhone() {
        Application app = RuntimeEnvironment.getApplication();
        StandInBackend backend = TestRun.backend();
        UserInstance.getInstance().setTempLoginBean(BindSteps.wechatLogin(app, "wx-sms"));
        PhoneBindActivity activity = Robolectric.buildActivity(PhoneBindActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.codeInput)).setText("13700000021");
        // A full phone number enables the send-code control.
        assertTrue(activity.findViewById(R.id.hintText).isEnabled());
        activity.findViewById(R.id.hintText).performClick();
        // Waits until the backend has recorded a code for this number with the bindUser purpose
        // and the first box is showing.
        TestRun.waitUntil(() -> backend.lastCode("13700000021", "bindUser") != null
                && activity.findViewById(R.id.num1).isShown());
        String code = backend.lastCode("13700000021", "bindUser");
        // No button is clicked after the sixth digit, so filling the last box is what starts the
        // bind.
        for (int i = 0; i < 6; i++) {
            ((EditText) activity.findViewById(BOXES[i])).setText(code.substring(i, i + 1));
        }

        BindSteps.started(SetPersonalInfoActivity.class);
        // The backend account for the number now carries the union id of the WeChat login.
        assertEquals("wx-sms", backend.account("13700000021").get("unionId").getAsString());
        assertTrue(backend.tokenValid(UserInstance.getInstance().getLoginBean().getToken()));
    }

    /** A phone already bound to another WeChat: the dialog's "log in directly" opens phone login with it. */
    @Test
    public void phoneBoundElsewhereOffersLoginWithIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The number already belongs to an account tied to wx-owner, while this test signs in as
        // wx-late.
        TestRun.backend().addAccount("13700000022", "wx-owner");
        UserInstance.getInstance().setTempLoginBean(BindSteps.wechatLogin(app, "wx-late"));
        PhoneBindActivity activity = Robolectric.buildActivity(PhoneBindActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.codeInput)).setText("13700000022");
        activity.findViewById(R.id.hintText).performClick();
        // The dialog is looked up in the window's decor view, and the wait lasts until it has been
        // added there.
        TestRun.waitUntil(() -> activity.getWindow().getDecorView().findViewById(R.id.dialog_login_direct) != null);
        activity.getWindow().getDecorView().findViewById(R.id.dialog_login_direct).performClick();

        Intent login = BindSteps.started(PhoneLoginActivity.class);
        // Phone login opens with the bound number in BUNDLE_KEY_PHONE.
        assertEquals("13700000022", login.getStringExtra("BUNDLE_KEY_PHONE"));
    }
}
