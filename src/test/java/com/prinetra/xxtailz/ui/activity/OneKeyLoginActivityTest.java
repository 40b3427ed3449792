/*
 * Tests OneKeyLoginActivity and the auth page it starts, using TestRun's backend, a carrier answer
 * set through SecVerify, and state kept in UserInstance. openPage sets a main page URL, opens the
 * screen, builds the auth page from the intent it started and ticks the consent box. Each test
 * then clicks through and checks which activity starts, what login UserInstance holds and what the
 * backend recorded. liftBan runs after each test because the ban and the custom phone live on the
 * UserInstance singleton and would carry into the next test.
 */
package com.prinetra.xxtailz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.login.TaskDispatcher;
import backend.StandInBackend;

import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.mob.MobSDK;
import com.mob.secverify.OAuthPageActivity;
import com.mob.secverify.SecVerify;
import com.prinetra.common_work.BaseConstants;
import com.prinetra.common_work.bean.LoginExtraBean;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.xxtailz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import testsupport.TestRun;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginActivityTest {
    /**
     * Kept so a test can check the one-key screen itself after the auth page has acted.
     */
    private ActivityController<OneKeyLoginActivity> screen;

    /** Opens the one-key screen with the carrier answering token for phone; returns its auth page, consent ticked. */
    private OAuthPageActivity openPage(String token, String phone) {
        Application app = RuntimeEnvironment.getApplication();
        PageUrlBean urls = new PageUrlBean();
        urls.setMainPage("https://h5.example/main");
        // The main-page test expects this URL in the web screen's intent.
        UserInstance.getInstance().setPageUrlBean(urls);
        MobSDK.init(app);
        MobSDK.submitPolicyGrantResult(true);
        SecVerify.setCarrierAnswer(token, phone);
        TaskDispatcher.getInstance().release();
        screen = Robolectric.buildActivity(OneKeyLoginActivity.class).setup();
        // Runs posted work so the start of the auth page is recorded before BindSteps looks for
        // it.
        ShadowLooper.idleMainLooper();
        OAuthPageActivity page = Robolectric.buildActivity(OAuthPageActivity.class,
                BindSteps.started(OAuthPageActivity.class)).setup().get();
        // Consent starts unticked and this click ticks it, so a test that clicks it again unticks
        // it.
        page.findViewById(R.id.privacy_protocol_ll).performClick();
        return page;
    }

    @After
    public void liftBan() {
        // Date(0) is the epoch, a ban time that is already past.
        UserInstance.getInstance().setCanOneKeyLoginTime(new Date(0), "");
        UserInstance.getInstance().setCustomPhone(null);
    }

    /** A known phone logs in with the carrier's token and lands on the main page. */
    @Test
    public void oneKeyLoginOpensMainPage() {
        StandInBackend backend = TestRun.backend();
        // The second argument, null here, holds the WeChat owner where another test passes one.
        backend.addAccount("13900000021", null);
        backend.registerCarrierToken("carrier-21", "13900000021");
        OAuthPageActivity page = openPage("carrier-21", "13900000021");
        page.findViewById(R.id.login_btn).performClick();

        // The web screen is given the URL that openPage set.
        assertEquals("https://h5.example/main",
                BindSteps.started(WebBrowActivity.class).getStringExtra(BaseConstants.INSTANCE.getURL()));
        // The token in the stored login must be one the backend issued.
        assertTrue(backend.tokenValid(UserInstance.getInstance().getLoginBean().getToken()));
    }

    /** A test phone saved in the debug panel is signed in with the carrier's token, not the carrier's number. */
    @Test
    public void savedTestPhoneSignsInThatNumber() {
        StandInBackend backend = TestRun.backend();
        backend.addAccount("13912340002", null);
        // The carrier's number has a token, but only the typed number has an account.
        backend.registerCarrierToken("carrier-24", "13812340001");
        OAuthPageActivity page = openPage("carrier-24", "13812340001");
        ((EditText) page.findViewById(R.id.cus_phone)).setText("13912340002");
        // cus_btn saves the typed number before the login click.
        page.findViewById(R.id.cus_btn).performClick();
        page.findViewById(R.id.login_btn).performClick();

        BindSteps.started(WebBrowActivity.class);
        // The login's extra JSON names the typed number.
        assertEquals("13912340002", new Gson().fromJson(UserInstance.getInstance().getLoginBean().getExtra(),
                LoginExtraBean.class).getPhoneNumber());
        // No account was made for the carrier's number, so that number was not signed in.
        assertNull(backend.account("13812340001"));
    }

    /** Reply 2440: the one-key ban time and tip are stored and phone login opens. */
    @Test
    public void bannedOneKeyFallsBackToPhoneLogin() {
        StandInBackend backend = TestRun.backend();
        backend.registerCarrierToken("carrier-22", "13900000022");
        // The backend refuses one-key login for this number; the test expects phone login to open,
        // the tip below to be stored and the screen to finish.
        backend.banOneKey("13900000022", 600);
        OAuthPageActivity page = openPage("carrier-22", "13900000022");
        page.findViewById(R.id.login_btn).performClick();

        BindSteps.started(PhoneLoginActivity.class);
        // Runs posted work so the ban is stored and the screen finishes before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(UserInstance.getInstance().canOneKeyLogin());
        assertEquals("一键登录次数超限，请稍后再试", UserInstance.getInstance().getOneKeyLoginTip());
        assertTrue(screen.get().isFinishing());
    }

    /** Without consent, login and WeChat each prompt; the prompt's child-policy link opens the child policy. */
    @Test
    public void consentPromptOpensChildPolicy() {
        TestRun.backend();
        OAuthPageActivity page = openPage("carrier-25", "13900000025");
        // Set after openPage and still the link's target, so it is read only after the page opens.
        UserInstance.getInstance().getPageUrlBean().setChildPrivacyPolicy("https://h5.example/child?c=1");
        // A second click unticks consent, so each button below brings up the prompt.
        page.findViewById(R.id.privacy_protocol_ll).performClick();
        for (int button : new int[]{R.id.login_btn, R.id.wechat}) {
            page.findViewById(button).performClick();
            View root = page.getWindow().getDecorView();
            TextView content = root.findViewById(R.id.dialog_pri_content);
            Spanned text = (Spanned) content.getText();
            // Finds the child-policy title in the prompt and clicks the span at its first
            // character.
            int at = text.toString().indexOf("《儿童隐私政策》");
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
            String url = BindSteps.started(WebSimpleBrowActivity.class).getStringExtra(BaseConstants.INSTANCE.getURL());
            // A t parameter is added with &, since the URL already has a query.
            assertTrue(url, url.startsWith("https://h5.example/child?c=1&t="));
            // Disagree is clicked before the next button, with consent still not given.
            root.findViewById(R.id.dialog_pri_disagree).performClick();
        }
    }

    /** WeChat from the one-key page, consent given in the prompt, account without a phone: the bind screen. */
    @Test
    public void wechatWithoutPhoneOpensBinding() {
        StandInBackend backend = TestRun.backend();
        backend.registerCarrierToken("carrier-23", "13900000023");
        // Sets the ids the next WeChat sign-in returns; the backend later keys the account by the
        // second and stores the first as openId.
        Wechat.answerUser("wx-open-23", "wx-union-23", "小兔");
        OAuthPageActivity page = openPage("carrier-23", "13900000023");
        // Unticks consent so the WeChat button brings up the prompt.
        page.findViewById(R.id.privacy_protocol_ll).performClick();
        page.findViewById(R.id.wechat).performClick();
        // Agreeing in the prompt lets the WeChat sign-in go on.
        page.getWindow().getDecorView().findViewById(R.id.dialog_pri_agree).performClick();

        BindSteps.started(OneKeyBindActivity.class);
        // The issued token is set as an OkGo common header, so later requests carry it.
        assertTrue(backend.tokenValid(OkGo.getInstance().getCommonHeaders().headersMap.get("token")));
        assertEquals("wx-open-23", backend.account("wx-union-23").get("openId").getAsString());
    }
}
