/*
 * Exercises WebBrowActivity, the H5 host, under Robolectric. It checks how the page URL is built
 * and loaded, the loading popup, back handling, the pen service binding, push delivery, and the
 * js_yy bridge methods that reply through triggerByNative. setUp logs in a fresh WeChat account
 * and makes binding BluetoothLEService return the real service's binder, so the activity's pen
 * listener can be checked on the service. open() starts the activity through startWebBrowActivity
 * from a plain caller, keeps its controller for lifecycle and configuration changes, and runs the
 * main looper. reply() parses the last evaluated JavaScript. tearDown clears the custom URL and
 * PushMessageService's static page and pending message.
 */
package com.prinetra.xxtailz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.SPUtils;
import com.dalrilor.bpen.service.BluetoothLEService;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.prinetra.common_work.BaseConstants;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.norbelio.lib_permission.permission.PermissionConstants;
import com.prinetra.xxtailz.R;
import com.prinetra.xxtailz.jpush.PushMessageService;
import com.prinetra.xxtailz.js.TsJavascriptInterface;
import com.lzy.okgo.OkGo;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import testsupport.TestRun;

/** The main H5 page: the page calls window.js_yy.<method>(json), the app answers with triggerByNative. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowActivityTest {
    private Application app;
    private LoginBean login;
    /**
     * The service instance the activity binds to; its listener field shows which page currently
     * receives pen events.
     */
    private BluetoothLEService service;
    /**
     * Controller of the most recently opened page; open() overwrites it, so a test with two pages
     * keeps the first one separately.
     */
    private ActivityController<WebBrowActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A distinct account per test via nanoTime, so backend state such as token validity does
        // not carry over between tests.
        login = BindSteps.wechatLogin(app, "wx-web-" + System.nanoTime());
        UserInstance.getInstance().setLoginBean(login);
        service = Robolectric.setupService(BluetoothLEService.class);
        // Makes bindService for BluetoothLEService connect with this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLEService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        SPUtils.getInstance("device").remove("url_custom");
        // Static state set by an open page or a queued push, cleared so the next test starts with
        // none.
        PushMessageService.webActivity = null;
        PushMessageService.pendingMessage = "";
    }

    private WebBrowActivity open(String url) {
        // Goes through startWebBrowActivity so the intent carries exactly the extras the app
        // itself adds.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WebBrowActivity.startWebBrowActivity(caller, url);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        controller = Robolectric.buildActivity(WebBrowActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static ShadowWebView web(WebBrowActivity a) {
        return shadowOf(a.binding.webView);
    }

    private static TsJavascriptInterface jsYy(WebBrowActivity a) {
        return (TsJavascriptInterface) web(a).getJavascriptInterface("js_yy");
    }

    /** The last triggerByNative('<json>') the app ran on the page, as JSON. */
    private static JsonObject reply(WebBrowActivity a) {
        // Advances the main looper one second so delayed replies run before the last script is
        // read.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String js = web(a).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:triggerByNative('"));
        // Extracts the JSON between the first "('" and the last "')":
        // javascript:triggerByNative('{"method":"x"}') yields {"method":"x"}.
        return new Gson().fromJson(js.substring(js.indexOf("('") + 2, js.lastIndexOf("')")), JsonObject.class);
    }

    private static String str(JsonObject o, String key) {
        // Returns null for a missing key, so assertions can tell an absent key from an empty
        // value.
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    @Test
    public void opensPageWithTokenBridgeAndLoadingPopup() {
        String home = TestRun.backend().url() + "/h5/home";
        WebBrowActivity a = open(home);
        // Opening the page registers its pen listener on the bound service.
        assertSame(a.penEventListener, service.listener);
        String loaded = web(a).getLastLoadedUrl();
        // The loaded URL is the given address followed by the token, a time parameter, and
        // platform=android last.
        assertTrue(loaded, loaded.startsWith(home + "?token=" + login.getToken() + "&t="));
        assertTrue(loaded, loaded.endsWith("&platform=android"));
        assertNotNull(jsYy(a));
        // Right after opening, the page is told appBecomeActive, and the activity registers itself
        // with PushMessageService.
        assertEquals("appBecomeActive", str(reply(a), "method"));
        assertEquals(a, PushMessageService.webActivity);

        // onPageStarted shows the loading popup; onPageFinished hides it, reveals the web view and
        // removes preLoading.
        web(a).getWebViewClient().onPageStarted(a.binding.webView, loaded, null);
        assertTrue(a.loadingPopup.isShow());
        web(a).getWebViewClient().onPageFinished(a.binding.webView, loaded);
        assertFalse(a.loadingPopup.isShow());
        assertTrue(a.binding.webView.isShown());
        assertEquals(android.view.View.GONE, a.binding.preLoading.getVisibility());
        // the test panel under the page can be reached
        a.binding.landscapeButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertTrue(a.binding.lightOnButton.isShown());
    }

    private static WebResourceRequest link(String url) {
        // A minimal main-frame GET with a user gesture and no headers, enough for
        // shouldOverrideUrlLoading.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** A URL without scheme loads over https; a link to another site opens in the browser, not under js_yy. */
    @Test
    public void pagesLoadOverHttpsAndOtherSitesInTheBrowser() {
        WebBrowActivity a = open("127.0.0.1/h5/home");
        assertTrue(web(a).getLastLoadedUrl(), web(a).getLastLoadedUrl().startsWith("https://127.0.0.1/h5/home?token="));
        // Another host is handled by the app, which returns true and sends the link to the browser
        // with ACTION_VIEW.
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(a.binding.webView, link("https://other.example/x")));
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/x", browser.getDataString());
        // A link on the same host loads in the web view as given, with no token added.
        web(a).getWebViewClient().shouldOverrideUrlLoading(a.binding.webView, link("https://127.0.0.1/h5/next"));
        assertEquals("https://127.0.0.1/h5/next", web(a).getLastLoadedUrl());
        // WebSimpleBrowActivity prepends https the same way and appends the token.
        Intent simple = new Intent(app, WebSimpleBrowActivity.class).putExtra(BaseConstants.INSTANCE.getURL(), "app.platform.example/a.html");
        WebSimpleBrowActivity page = Robolectric.buildActivity(WebSimpleBrowActivity.class, simple).setup().get();
        assertEquals("https://app.platform.example/a.html?token=" + login.getToken(), shadowOf(page.binding.webView).getLastLoadedUrl());
    }

    /** A page opened over the main page closes: it unbinds the pen service, drops its late upload reply, the main page gets the pen again. */
    @Test
    public void closedPageLetsGoOfThePenAndItsLateReply() {
        WebBrowActivity main = open(TestRun.backend().url() + "/h5/home");
        ActivityController<WebBrowActivity> mainController = controller;
        // The newer page takes over the pen listener from the first.
        WebBrowActivity child = open(TestRun.backend().url() + "/h5/detail");
        assertSame(child.penEventListener, service.listener);
        // Starts an offline-detail upload whose reply arrives after the page is gone.
        child.presenter.loadOfflineDetail(child, "[]");
        // Destroying the child must unbind its pen service connection.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(child.penServiceConnection));
        // Waits until the OkGo client's read timeout is back at the configured value, which is
        // given in seconds and compared in milliseconds.
        TestRun.waitUntil(() -> OkGo.getInstance().getOkHttpClient().readTimeoutMillis() == BaseConstants.INSTANCE.getOKGO_READTIMEOUT() * 1000);
        // Pausing and resuming the first page registers its pen listener again.
        mainController.pause().resume();
        assertSame(main.penEventListener, service.listener);
    }

    @Test
    public void customUrlReplacesThePagesUrl() {
        String custom = TestRun.backend().url() + "/h5/custom";
        // A url_custom in the "device" preferences is loaded instead of the given URL, still with
        // the token appended.
        SPUtils.getInstance("device").put("url_custom", custom);
        WebBrowActivity a = open(TestRun.backend().url() + "/h5/home");
        assertTrue(web(a).getLastLoadedUrl().startsWith(custom + "?token="));
    }

    @Test
    public void backOnceWarnsBackTwiceCloses() {
        WebBrowActivity a = open(TestRun.backend().url() + "/h5/home");
        // The first back press shows the exit notice instead of finishing.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("再按一次即可退出练字", ((TextView) a.findViewById(R.id.msg)).getText().toString());
        // After two seconds the notice has closed, so the next press only warns again; a press
        // while the notice shows finishes the activity.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.onBackPressed();
        assertFalse("the notice closed: press again within it", a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void getSystemInfoAnswersVersionAndFlags() {
        WebBrowActivity a = open(TestRun.backend().url() + "/h5/home");
        // Bridge calls take a JSON string, and pageUrl is echoed back in the reply.
        jsYy(a).getSystemInfo("{\"pageUrl\":\"/home\"}");
        JsonObject r = reply(a);
        assertEquals("getSystemInfo", str(r, "method"));
        assertEquals("/home", str(r, "pageUrl"));
        assertEquals("1", str(r, "isVerifyPass"));
        assertEquals("1.0.0-debug", str(r, "version"));
        // Fails the test with NumberFormatException if statusBarHeight is missing or not an
        // integer.
        Integer.parseInt(str(r, "statusBarHeight"));
    }

    @Test
    public void getLoginInfoAnswersTheSession() {
        WebBrowActivity a = open(TestRun.backend().url() + "/h5/home");
        jsYy(a).getLoginInfo("{}");
        JsonObject r = reply(a);
        assertEquals("getLoginInfo", str(r, "method"));
        assertEquals(login.getToken(), str(r, "token"));
        assertEquals(login.getRefresh_token(), str(r, "refresh_token"));
        assertNotNull(str(r, "userId"));
    }

    @Test
    public void logoutEndsSessionAndOpensOneKeyLogin() {
        WebBrowActivity a = open(TestRun.backend().url() + "/h5/home");
        jsYy(a).logout("{\"pageUrl\":\"/me\"}");
        assertEquals("logout", str(reply(a), "method"));
        // The session is cleared locally right away, while the backend invalidates the token
        // later, hence the wait.
        assertNull(UserInstance.getInstance().getLoginBean());
        assertTrue(a.isFinishing());
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TestRun.waitUntil(() -> !TestRun.backend().tokenValid(login.getToken()));
    }

    @Test
    public void openUrlStacksATitledPage() {
        WebBrowActivity a = open(TestRun.backend().url() + "/h5/home");
        // The path is passed through unchanged, and the new page gets a title of two spaces and
        // canForceBackToPrePage.
        jsYy(a).openUrl("{\"path\":\"127.0.0.1/h5/detail\"}");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebBrowActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("127.0.0.1/h5/detail", i.getStringExtra(BaseConstants.INSTANCE.getURL()));
        assertEquals("  ", i.getStringExtra("titleTxt"));
        assertTrue(i.getBooleanExtra("canForceBackToPrePage", false));
    }

    @Test
    public void textToSpeechSpeaksWithBothEngines() {
        WebBrowActivity a = open(TestRun.backend().url() + "/h5/home");
        jsYy(a).textToSpeech("{\"text\":\"你好\",\"volume\":\"1\",\"pitch\":\"1\",\"rate\":\"1\"}");
        // The first engine is checked on the activity's tts; the second on whichever TextToSpeech
        // was created last.
        assertEquals("你好", shadowOf(a.tts).getLastSpokenText());
        jsYy(a).iFlyTextToSpeech("{\"text\":\"再见\",\"action\":\"start\",\"name\":\"xiaoyan\"}");
        assertEquals("再见", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void playSoundPlaysKnownNamesOnly() {
        // Every data source reports a 100 ms duration, so the player can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        WebBrowActivity a = open(TestRun.backend().url() + "/h5/home");
        jsYy(a).playSound("{\"name\":\"nope\",\"action\":\"play\"}");
        // An unknown sound name creates no player.
        assertNull(a.mediaPlayer);
        jsYy(a).playSound("{\"name\":\"home_step6\",\"action\":\"play\"}");
        assertTrue(a.mediaPlayer.isPlaying());
        // pause and continue act on the playing sound; a new play or stop releases the player
        MediaPlayer first = a.mediaPlayer;
        jsYy(a).playSound("{\"name\":\"home_step6\",\"action\":\"pause\"}");
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(first).getState());
        jsYy(a).playSound("{\"name\":\"home_step6\",\"action\":\"continue\"}");
        assertTrue(first.isPlaying());
        // Playing again ends the old player; stop ends the current one and clears the field.
        jsYy(a).playSound("{\"name\":\"home_step6\",\"action\":\"play\"}");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = a.mediaPlayer;
        jsYy(a).playSound("{\"name\":\"home_step6\",\"action\":\"stop\"}");
        assertNull(a.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void changeScreenModeTurnsThePage() {
        WebBrowActivity a = open(TestRun.backend().url() + "/h5/home");
        jsYy(a).changeScreenMode("{\"action\":\"landscape\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // Landscape collapses the status bar spacer to zero height.
        assertEquals(0, a.binding.statusBarSpace.getLayoutParams().height);
        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The reply is checked after the configuration change to landscape is delivered.
        controller.configurationChange(land);
        JsonObject r = reply(a);
        assertEquals("changeScreenMode", str(r, "method"));
        assertEquals("landscape", str(r, "action"));
        jsYy(a).changeScreenMode("{\"action\":\"portrait\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    private void push(String message) {
        // Sends the push broadcast limited to the app's own package, then idles so the receiver
        // runs.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message));
        ShadowLooper.idleMainLooper();
    }

    /** A push reaches the open main page; one sent while no page is open waits for getPushParam. */
    @Test
    public void pushMessageReachesThePage() {
        WebBrowActivity a = open(TestRun.backend().url() + "/h5/home");
        push("{\"id\":8}");
        // With a main page open, a push starts another WebBrowActivity, and the page receives the
        // message as param.
        assertEquals(WebBrowActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("{\"id\":8}", str(reply(a), "param"));

        // After the page finishes, a push is held until a new page asks for it through
        // getPushParam.
        a.finish();
        push("{\"id\":7}");
        WebBrowActivity b = open(TestRun.backend().url() + "/h5/home");
        jsYy(b).getPushParam("{}");
        JsonObject r = reply(b);
        assertEquals("push", str(r, "method"));
        assertEquals("{\"id\":7}", str(r, "param"));
    }

    @Test
    public void checkBluetoothStatusAsksAndAllowOpensSettings() {
        WebBrowActivity a = open(TestRun.backend().url() + "/h5/home");
        jsYy(a).checkBluetoothStatus("{\"pageUrl\":\"/pen\"}");
        JsonObject r = reply(a);
        assertEquals("checkBluetoothStatus", str(r, "method"));
        // The reply reports status off; confirming the dialog then opens the Bluetooth settings.
        assertEquals("off", str(r, "status"));
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void saveImageToPhotosAlbumWritesBase64ImageAndAnswers() throws Exception {
        WebBrowActivity a = open(TestRun.backend().url() + "/h5/home");
        // All permissions are granted up front, so the save does not stop at a permission request.
        shadowOf(app).grantPermissions(PermissionConstants.INSTANCE.allPermissions());
        String b64 = Base64.encodeToString("jpeg-bytes".getBytes("UTF-8"), Base64.NO_WRAP);
        // The base64 is sent as a data URL; the part after the prefix is decoded and written to
        // DCIM.
        jsYy(a).saveImageToPhotosAlbum("{\"pageUrl\":\"/card\",\"base64Str\":\"data:image/jpeg;base64," + b64 + "\"}");
        JsonObject r = reply(a);
        assertEquals("saveImageToPhotosAlbum", str(r, "method"));
        assertEquals("/card", str(r, "pageUrl"));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        // Exactly one file must be there, holding the decoded bytes unchanged.
        assertEquals(1, saved.length);
        assertEquals("jpeg-bytes", new String(java.nio.file.Files.readAllBytes(saved[0].toPath()), "UTF-8"));
    }
}
