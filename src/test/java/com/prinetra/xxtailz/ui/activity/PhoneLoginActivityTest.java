package com.prinetra.xxtailz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandInBackend;

import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.xxtailz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testsupport.TestRun;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {
    /**
     * Ids of the six single-digit code boxes, in the order type() fills them and the wrong-code
     * test checks they are emptied.
     */
    private static final int[] BOXES = {R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6};

    private static ActivityController<PhoneLoginActivity> open() {
        TestRun.backend();
        // Stores the same consent value that SplashActivityTest checks after agreeing, before
        // setup() runs.
        SPUtils.getInstance().put("KEY_PRIVACY_STATEMENT", "yes");
        UserInstance.getInstance().setPageUrlBean(new PageUrlBean());
        return Robolectric.buildActivity(PhoneLoginActivity.class).setup();
    }

    /** Phone typed, get code pressed: waits for the code step and returns the SMS code. */
    private static String requestCode(PhoneLoginActivity a, StandInBackend backend, String phone) {
        ((EditText) a.findViewById(R.id.inputField)).setText(phone);
        // The get-code action (versionText) is enabled only once the number is complete; the first
        // test shows that ten digits leave it disabled.
        assertTrue(a.findViewById(R.id.versionText).isEnabled());
        a.findViewById(R.id.versionText).performClick();
        return waitCode(a, backend, phone);
    }

    private static String waitCode(PhoneLoginActivity a, StandInBackend backend, String phone) {
        // Both conditions are needed: the backend must have issued a login code for this phone,
        // and the screen must have switched to the code boxes.
        TestRun.waitUntil(() -> backend.lastCode(phone, "login") != null && a.findViewById(R.id.num1).isShown());
        // The code step replaces the phone step, so the phone field is no longer shown.
        assertFalse(a.findViewById(R.id.inputField).isShown());
        return backend.lastCode(phone, "login");
    }

    private static void type(PhoneLoginActivity a, String code) {
        // Assumes a code of at least six characters, each box getting one: "482913" puts 4 in num1
        // through 3 in num6.
        for (int i = 0; i < 6; i++) {
            ((EditText) a.findViewById(BOXES[i])).setText(code.substring(i, i + 1));
        }
    }

    /** No consent ticked: the read-and-confirm prompt (links open the documents), agree, code, new user to profile. */
    @Test
    public void smsCodeLoginAfterReadAndConfirm() {
        StandInBackend backend = TestRun.backend();
        PhoneLoginActivity a = open().get();
        ((EditText) a.findViewById(R.id.inputField)).setText("1390000004");
        // Ten digits keep the get-code action disabled; the eleven-digit number below enables it.
        assertFalse(a.findViewById(R.id.versionText).isEnabled());
        ((EditText) a.findViewById(R.id.inputField)).setText("13900000041");
        // Without welcomeText4 clicked, pressing get-code brings up the read-and-confirm dialog
        // before any code step.
        a.findViewById(R.id.versionText).performClick();

        View decor = a.getWindow().getDecorView();
        Spanned text = (Spanned) ((TextView) decor.findViewById(R.id.dialog_pri_content)).getText();
        // Clicks the first clickable span in the dialog text, which must open
        // WebSimpleBrowActivity titled with the first document's name.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(decor);
        assertEquals("用户协议", BindSteps.started(WebSimpleBrowActivity.class).getStringExtra("titleTxt"));
        // Agreeing carries on to the code step without pressing get-code again.
        decor.findViewById(R.id.dialog_pri_agree).performClick();

        type(a, waitCode(a, backend, "13900000041"));
        // This phone has no account, so the login leads to SetPersonalInfoActivity, and the stored
        // token must be one the backend accepts.
        BindSteps.started(SetPersonalInfoActivity.class);
        assertTrue(backend.tokenValid(UserInstance.getInstance().getLoginBean().getToken()));
    }

    /** A wrong code shows the error notice, which closes after 1.5 s and empties the boxes; the right code then logs in. */
    @Test
    public void wrongCodeShowsErrorAndClearsBoxes() {
        StandInBackend backend = TestRun.backend();
        // Registering the phone beforehand makes this a known user, so the right code leads to
        // WebBrowActivity rather than the profile screen.
        backend.addAccount("13900000042", null);
        PhoneLoginActivity a = open().get();
        // welcomeText4 is clicked before get-code, and in this test no consent dialog comes up.
        a.findViewById(R.id.welcomeText4).performClick();
        String code = requestCode(a, backend, "13900000042");

        // Changes only the first digit by one, wrapping 9 to 0: "482913" becomes "582913" and
        // "905112" becomes "005112", so the typed code is always wrong.
        type(a, (code.charAt(0) - '0' + 1) % 10 + code.substring(1));
        View decor = a.getWindow().getDecorView();
        TestRun.waitUntil(() -> decor.findViewById(R.id.msg) != null);
        // Advances the main looper by the notice's 1.5 s lifetime so its close runs; afterwards
        // the notice view is gone and every box is empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(decor.findViewById(R.id.msg));
        for (int id : BOXES) {
            assertEquals("", ((EditText) a.findViewById(id)).getText().toString());
        }

        type(a, code);
        BindSteps.started(WebBrowActivity.class);
        // the push SDK started with the others registered this install; its id reached the backend
        String pushId = SPUtils.getInstance().getString("JPUSH_REGISTRATION_ID");
        assertFalse(pushId.isEmpty());
        // The push id reaches the backend after login, so the account is polled for it.
        TestRun.waitUntil(() -> backend.account("13900000042").has("pushId"));
        assertEquals(pushId, backend.account("13900000042").get("pushId").getAsString());
    }

    /** Back in the code step returns to the phone step. */
    @Test
    public void backInCodeStepReturnsToPhone() {
        StandInBackend backend = TestRun.backend();
        PhoneLoginActivity a = open().get();
        a.findViewById(R.id.welcomeText4).performClick();
        requestCode(a, backend, "13900000043");
        a.getOnBackPressedDispatcher().onBackPressed();
        TestRun.waitUntil(() -> a.findViewById(R.id.inputField).isShown());
        assertFalse(a.isFinishing());
    }

    /**
     * Detects the loading popup by scanning the content view's direct children for a
     * LoadingPopupView.
     */
    private static boolean loadingShown(PhoneLoginActivity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof LoadingPopupView) return true;
        }
        return false;
    }

    /** WeChat cancelled, then failing: ShareSDK answers on its own thread; a toast each time, loading hidden. */
    @Test
    public void wechatCancelAndErrorShowToastAndHideLoading() {
        PhoneLoginActivity a = open().get();
        a.findViewById(R.id.welcomeText4).performClick();
        Wechat.answerError(null);
        a.findViewById(R.id.welcomeIcon).performClick();
        // The answer comes from another thread, so the toast is polled for rather than read at
        // once.
        TestRun.waitUntil(() -> "取消授权".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loadingShown(a));
        Wechat.answerError(new IllegalStateException("denied"));
        a.findViewById(R.id.welcomeIcon).performClick();
        TestRun.waitUntil(() -> "授权失败(denied)，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loadingShown(a));
    }

    /** The phone handed over by phone binding (onNewIntent) fills the field. */
    @Test
    public void handedOverPhoneFillsField() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PhoneLoginActivity> c = open();
        // Delivering BUNDLE_KEY_PHONE through onNewIntent fills the field and, with eleven digits,
        // enables get-code.
        c.newIntent(new Intent(app, PhoneLoginActivity.class).putExtra("BUNDLE_KEY_PHONE", "13900000044"));
        assertEquals("13900000044", ((EditText) c.get().findViewById(R.id.inputField)).getText().toString());
        assertTrue(c.get().findViewById(R.id.versionText).isEnabled());
    }

    /** The debug panel's environment switch stores a preset, then a custom address, and announces the restart. */
    @Test
    public void domainSwitchStoresEnvironment() {
        PhoneLoginActivity a = open().get();
        a.findViewById(R.id.cus_set_domain_btn).performClick();
        View decor = a.getWindow().getDecorView();
        // test_btn selects the preset, and confirm stores url_state "test" with an empty
        // url_custom in the "device" preferences.
        decor.findViewById(R.id.test_btn).performClick();
        decor.findViewById(R.id.confirm_btn).performClick();
        assertEquals("test", SPUtils.getInstance("device").getString("url_state"));
        assertEquals("", SPUtils.getInstance("device").getString("url_custom"));

        // custom_btn with an address typed into tip32 stores url_state "custom" and the address
        // exactly as typed, fragment included.
        decor.findViewById(R.id.custom_btn).performClick();
        ((EditText) decor.findViewById(R.id.tip32)).setText("http://127.0.0.1:9/#/home");
        decor.findViewById(R.id.confirm_btn).performClick();
        assertEquals("custom", SPUtils.getInstance("device").getString("url_state"));
        assertEquals("http://127.0.0.1:9/#/home", SPUtils.getInstance("device").getString("url_custom"));
        assertEquals("即将重启", ShadowToast.getTextOfLatestToast());
    }
}
