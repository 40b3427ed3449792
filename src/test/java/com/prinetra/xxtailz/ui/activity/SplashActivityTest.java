package com.prinetra.xxtailz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import backend.StandInBackend;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.mob.secverify.SecVerify;
import com.mob.secverify.exception.VerifyErr;
import com.prinetra.common_work.BaseConstants;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.xxtailz.R;
import com.prinetra.xxtailz.http.HttpSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Recorder;
import testsupport.TestRun;

/** The start: consent on a fresh install, auto-login later, and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StandInBackend backend;

    @Before
    public void setUp() {
        // Fetched before each test so storeLogin can read the code the backend issued.
        backend = TestRun.backend();
    }

    private SplashActivity launch() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs work the activity posted during startup, such as showing the dialog or starting the
        // next screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String nextStarted(SplashActivity activity) {
        // Peeks first so the wait does not consume the intent, then takes it and returns the
        // started class name.
        TestRun.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** A fresh install asks for consent first: the privacy dialog with its links and both buttons. */
    @Test
    public void freshInstallShowsPrivacyDialog() {
        View root = launch().getWindow().getDecorView();
        TextView title = root.findViewById(R.id.dialog_title);
        assertNotNull(title);
        assertEquals("用户协议和隐私政策", title.getText().toString());
        TextView content = root.findViewById(R.id.dialog_pri_content);
        assertTrue(content.getText().toString().contains("《儿童隐私政策》"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.dialog_pri_agree).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.dialog_pri_disagree).getVisibility());
    }

    /** Each link opens its agreement in WebSimpleBrowActivity; disagreeing leads to phone login. */
    @Test
    public void agreementLinksAndDisagree() {
        SplashActivity activity = launch();
        TextView content = activity.getWindow().getDecorView().findViewById(R.id.dialog_pri_content);
        Spanned text = (Spanned) content.getText();
        PageUrlBean urls = new PageUrlBean();
        // Each pair holds the link text shown in the dialog and the URL PageUrlBean gives for that
        // document.
        String[][] links = {{"《用户协议》", urls.getUserAgreement()}, {"《隐私政策》", urls.getPrivacyPolicy()},
                {"《儿童隐私政策》", urls.getChildPrivacyPolicy()}};
        for (String[] link : links) {
            int at = text.toString().indexOf(link[0]);
            // The span covering the first character of the link text is the one for that document.
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebSimpleBrowActivity.class.getName(), page.getComponent().getClassName());
            // each URL ends with "&t=" and the time it was read
            String url = page.getStringExtra(BaseConstants.INSTANCE.getURL());
            // Compares only what precedes "&t=", since the time part differs between reading the
            // expected URL and opening the page: "a.html?x=1&t=12" and "a.html?x=1&t=15" match.
            assertEquals(link[1].substring(0, link[1].indexOf("&t=")), url.substring(0, url.indexOf("&t=")));
        }
        // Declining still moves on, to phone login.
        activity.getWindow().getDecorView().findViewById(R.id.dialog_pri_disagree).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), nextStarted(activity));
    }

    private SplashActivity agree() {
        SplashActivity activity = launch();
        activity.getWindow().getDecorView().findViewById(R.id.dialog_pri_agree).performClick();
        return activity;
    }

    /** Agreeing stores consent, starts the SDKs and pre-verifies: the carrier's yes opens one-key login. */
    @Test
    public void agreeWithCarrierOpensOneKeyLogin() {
        SecVerify.setCarrierAnswer("carrier-token-1", "13800000011");
        SplashActivity activity = agree();
        assertEquals(OneKeyLoginActivity.class.getName(), nextStarted(activity));
        assertEquals("yes", SPUtils.getInstance().getString("KEY_PRIVACY_STATEMENT"));
    }

    @Test
    public void agreeWithoutCarrierOpensPhoneLogin() {
        // With the carrier failing for lack of a SIM, agreeing falls back to phone login.
        SecVerify.setCarrierFailure(VerifyErr.C_NO_SIM);
        assertEquals(PhoneLoginActivity.class.getName(), nextStarted(agree()));
    }

    private void storeLogin(String phone) {
        Recorder<JavaBaseBean<String>> sent = new Recorder<JavaBaseBean<String>>() {};
        // Requests a login code; the response message is a credential that loginExtend takes
        // together with the code the backend recorded.
        HttpSet.INSTANCE.sendVerifyCode(RuntimeEnvironment.getApplication(), phone, "login", "6", sent);
        String credential = sent.await().ok.body().getMessage();
        Recorder<JavaBaseBean<LoginBean>> login = new Recorder<JavaBaseBean<LoginBean>>() {};
        HttpSet.INSTANCE.loginExtend(RuntimeEnvironment.getApplication(), "PHONE", null, credential,
                backend.lastCode(phone, "login"), null, null, null, login);
        // Stores the returned session and consent, which launch() treats as a returning user.
        UserInstance.getInstance().setLoginBean(login.await().ok.body().getMessage());
        SPUtils.getInstance().put("KEY_PRIVACY_STATEMENT", "yes");
    }

    /** With consent and a stored login, both tokens are refreshed and the main page opens. */
    @Test
    public void autoLoginRefreshesTokensAndOpensMainPage() {
        SecVerify.setCarrierFailure(VerifyErr.C_NO_SIM);
        // A carrier failure is set, so any fallback would show up as phone login rather than the
        // expected main page.
        storeLogin("13800000012");
        String oldRefresh = UserInstance.getInstance().getRefreshToken();
        SplashActivity activity = launch();
        assertEquals(WebBrowActivity.class.getName(), nextStarted(activity));
        // The refresh token is replaced during launch, and the new access token is one the backend
        // accepts.
        assertTrue(!oldRefresh.equals(UserInstance.getInstance().getRefreshToken()));
        assertTrue(backend.tokenValid(UserInstance.getInstance().getLoginBean().getToken()));
    }

    /** A refresh token the server refuses leads to phone login; none at all to one-key login. */
    @Test
    public void autoLoginWithRefusedOrMissingToken() {
        SecVerify.setCarrierAnswer("carrier-token-2", "13800000013");
        storeLogin("13800000013");
        LoginBean login = UserInstance.getInstance().getLoginBean();
        // Swaps the refresh token in the serialized bean for one the backend never issued; replace
        // changes every occurrence of the old value in the JSON.
        String stale = new Gson().toJson(login).replace(login.getRefresh_token(), "not-issued");
        UserInstance.getInstance().setLoginBean(new Gson().fromJson(stale, LoginBean.class));
        // A refused refresh leads to phone login even though the carrier would answer.
        assertEquals(PhoneLoginActivity.class.getName(), nextStarted(launch()));

        // With the stored refresh token removed, launch goes to one-key login instead.
        SPUtils.getInstance().remove("SP_KEY_REFRESH_TOKEN");
        assertEquals(OneKeyLoginActivity.class.getName(), nextStarted(launch()));
    }

    /** An agreement page shows in activity_web with its title, the token on the URL; back closes it. */
    @Test
    public void agreementPageShowsTitleAndToken() {
        storeLogin("13800000014");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebSimpleBrowActivity.class)
                .putExtra(BaseConstants.INSTANCE.getURL(), "https://app.platform.example/web/a.html")
                .putExtra("canForceBackToPrePage", true)
                .putExtra("titleTxt", "用户协议");
        WebSimpleBrowActivity page = Robolectric.buildActivity(WebSimpleBrowActivity.class, intent).setup().get();
        assertEquals("用户协议", page.binding.title.getText().toString());
        WebView webView = page.binding.webView;
        // The page URL gets "?token=" and the session token appended, with nothing after it.
        assertEquals("https://app.platform.example/web/a.html?token=" + UserInstance.getInstance().getLoginBean().getToken(),
                shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.binding.preLoading.getVisibility());
        page.binding.iconBack.performClick();
        // Lets the work from the back click finish before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }
}
