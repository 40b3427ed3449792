/*
 * Drives the main H5 page of WebBrowActivity under Robolectric through its JavaScript interface
 * and checks what the activity sends back to the page. setUp logs in a WeChat user, binds the
 * Bluetooth service and opens the page. Each test then calls an interface method and reads the
 * answer with reply. Replies are caught by polling the WebView's last evaluated script into seen,
 * so reply and json work in call order and their indices count from the start of the test. Picker
 * requests are answered by pick with images made by photo.
 */
package com.prinetra.xxtailz.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import cn.sharesdk.wechat.friends.Wechat;

import com.dalrilor.bpen.service.BluetoothLEService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.norbelio.lib_permission.permission.PermissionConstants;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.bean.UploadResultBean;
import com.prinetra.common_work.constant.Constants;
import com.prinetra.common_work.inter.UploadImgListener;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.xxtailz.http.HttpSet;
import com.prinetra.xxtailz.js.TsJavascriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.TestRun;

/** Images (picker, album), WeChat sharing, the mini program and WeChat binding on the main H5 page. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowImageShareTest {
    /**
     * The Robolectric application, used for permissions, the cache directory and broadcasts.
     */
    private Application app;
    /**
     * A WeChat id made unique per run with nanoTime, so each test logs in its own account;
     * accountBinding answers with it to bind that same account.
     */
    private String wechatId;
    /**
     * The activity under test, built from the intent that startWebBrowActivity really started.
     */
    private WebBrowActivity a;
    /**
     * Every distinct triggerByNative script seen so far, in arrival order; reply appends to it and
     * json reads from it by index.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestRun.backend();
        // the picker ignores a second open within 800 ms (a double tap), also across tests
        java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so the object argument is null; zero makes the last open look long
        // past, so the first open in this test is not dropped.
        last.setLong(null, 0);
        app = RuntimeEnvironment.getApplication();
        wechatId = "wx-img-" + System.nanoTime();
        // The returned login is stored as the current user, so the page starts logged in with
        // wechatId.
        LoginBean login = BindSteps.wechatLogin(app, wechatId);
        UserInstance.getInstance().setLoginBean(login);
        BluetoothLEService service = Robolectric.setupService(BluetoothLEService.class);
        // The activity's bindService for BluetoothLEService then gets this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLEService.class), service.onBind(new Intent()));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is opened through a caller activity, so the test uses the exact intent
        // startWebBrowActivity builds.
        WebBrowActivity.startWebBrowActivity(caller, TestRun.backend().url() + "/h5/home");
        a = Robolectric.buildActivity(WebBrowActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Runs the posted work of page setup before any test step.
        ShadowLooper.idleMainLooper();
    }

    private TsJavascriptInterface js() {
        return (TsJavascriptInterface) shadowOf(a.binding.webView).getJavascriptInterface("js_yy");
    }

    /** Steps the page until n more replies (triggerByNative) have been run (each run is a new string), and returns the last. */
    private JsonObject reply(int n) {
        // The target is absolute, so replies that came before this call are not counted again.
        int want = seen.size() + n;
        TestRun.waitUntil(() -> {
            shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(10));
            String js = shadowOf(a.binding.webView).getLastEvaluatedJavascript();
            // The identity check skips the same evaluation seen on an earlier poll, yet still
            // counts a new run whose text equals the last one, because each run is a new String
            // object.
            if (js != null && js.contains("triggerByNative") && (seen.isEmpty() || js != seen.get(seen.size() - 1))) seen.add(js);
            return seen.size() >= want;
        });
        return json(seen.size() - 1);
    }

    private JsonObject json(int i) {
        String js = seen.get(i);
        // Takes the text between the first "('" and the last "')", the argument of
        // triggerByNative('{...}'), and parses it as JSON.
        return new Gson().fromJson(js.substring(js.indexOf("('") + 2, js.lastIndexOf("')")), JsonObject.class);
    }

    private static String str(JsonObject o, String key) {
        // Returns null for a missing key, so an assertEquals on a missing field fails with a
        // readable value.
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    /** A picked photo as the gallery reports it on Android Q+: a content URI, and the file as real path. */
    private LocalMedia photo(int size) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Seeding with size makes each photo's pixels repeatable, and random pixels keep the JPEG
        // large, which the slicing test needs.
        Random r = new Random(size);
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) bmp.setPixel(x, y, r.nextInt() | 0xff000000);
        File f = new File(app.getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        LocalMedia m = new LocalMedia();
        // The path is a content URI that is not backed by a file; only the real path points to the
        // JPEG.
        m.setPath("content://media/external/images/media/" + size);
        m.setRealPath(f.getAbsolutePath());
        return m;
    }

    /** The gallery (or camera) screen the picker started answers with these photos. */
    private void pick(String screen, LocalMedia... media) {
        ShadowActivity.IntentForResult started;
        // Skips activities started with other request codes until the picker's 1001 request is
        // found.
        do started = shadowOf(a).getNextStartedActivityForResult(); while (started.requestCode != 1001);
        assertTrue(started.intent.getComponent().getClassName(), started.intent.getComponent().getClassName().endsWith(screen));
        // putIntentResult packs the media list as the picker's result data, and the activity
        // receives it as an OK result.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(java.util.Arrays.asList(media))));
    }

    @Test
    public void imagePickerAlbumUploadsThePhotosAndAnswersTheirIds() throws Exception {
        // Waits for the appBecomeActive reply first, so the next reply(1) gets the answer to the
        // call under test.
        reply(1); // appBecomeActive
        js().imagePicker("{\"pageUrl\":\"/pic\",\"action\":\"album\",\"count\":\"2\",\"needUpload\":\"true\"}");
        pick("PictureSelectorActivity", photo(40), photo(50));
        JsonObject r = reply(1);
        assertEquals("imagePicker", str(r, "method"));
        assertEquals("/pic", str(r, "pageUrl"));
        // The images field holds the uploaded ids joined by commas, one per picked photo.
        assertEquals(2, str(r, "images").split(",").length);
    }

    @Test
    public void imagePickerCameraAsksPermissionThenSendsBase64InSlices() throws Exception {
        reply(1);
        js().imagePicker("{\"pageUrl\":\"/pic\",\"action\":\"camera\",\"size\":\"2000\",\"needCut\":\"true\"}");
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(req.requestedPermissions).contains(Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(req.requestedPermissions);
        // A new int array holds only zeros, which is PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        int[] granted = new int[req.requestedPermissions.length];
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
        ShadowLooper.idleMainLooper();
        LocalMedia m = photo(300);
        pick("PictureSelectorCameraEmptyActivity", m);
        // The expected text is built the same way, with the size of 2000 from the request.
        String expected = util.ImageCompressUtil.toBase64(m.getRealPath(), 2000);
        // Divides by 102400 and rounds up: a 250000 character string gives (250000 + 102399) /
        // 102400 = 3 slices.
        int slices = (expected.length() + 102399) / 102400;
        assertTrue("more than one slice: " + expected.length(), slices > 1);
        // Waits for all slices plus one closing reply whose sliceIndex is -1.
        JsonObject end = reply(slices + 1);
        assertEquals("-1", str(end, "sliceIndex"));
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < slices; i++) {
            // The slices sit just before the closing reply: with 3 slices and seen holding 5
            // entries, i = 0..2 reads indices 1, 2 and 3, and the closing reply is at index 4.
            JsonObject s = json(seen.size() - 1 - slices + i);
            assertEquals(String.valueOf(i), str(s, "sliceIndex"));
            all.append(str(s, "base64Str"));
        }
        assertEquals(expected, all.toString());
    }

    @Test
    public void saveImageToPhotosAlbumDownloadsTheUrl() throws Exception {
        AtomicReference<UploadResultBean> up = new AtomicReference<>();
        // Uploads a photo first, so the backend has a URL to download and a known size to compare
        // with the saved file.
        HttpSet.INSTANCE.uploadFile(app, photo(20).getRealPath(), new UploadImgListener() {
            public void onUploadSuccess(UploadResultBean bean) { up.set(bean); }
            public void onError(com.lzy.okgo.model.Response r, String msg) { }
        });
        TestRun.waitUntil(() -> up.get() != null);
        reply(1);
        // Grants every permission the app may ask for, so no permission request stops the save.
        shadowOf(app).grantPermissions(PermissionConstants.INSTANCE.allPermissions());
        js().saveImageToPhotosAlbum("{\"pageUrl\":\"/card\",\"downloadUrl\":\"" + up.get().getUrl() + "\"}");
        JsonObject r = reply(1);
        assertEquals("saveImageToPhotosAlbum", str(r, "method"));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("xxt_"));
        // The saved file must be byte for byte as long as the upload the backend reported.
        assertEquals(Long.parseLong(up.get().getSize()), saved[0].length());
        // The last broadcast must ask the media scanner to index the saved file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void wechatSharesAnswerThePage() {
        reply(1);
        Wechat.answerUser(wechatId, null, "小明");
        js().shareWechatH5("{\"pageUrl\":\"/s\",\"title\":\"t\",\"text\":\"x\",\"shareUrl\":\"https://example.org/a\"}");
        assertEquals("shareWechatH5", str(reply(1), "method"));
        String b64 = Base64.encodeToString("png".getBytes(), Base64.NO_WRAP);
        js().shareWechatImage("{\"pageUrl\":\"/s\",\"base64Str\":\"data:image/png;base64," + b64 + "\"}");
        assertEquals("shareWechatImage", str(reply(1), "method"));
        // After this, the share below is expected to end in a failure toast while the page still
        // gets its reply.
        Wechat.answerError(new IllegalStateException("WechatClientNotExist"));
        js().shareWechatImage("{\"pageUrl\":\"/u\",\"downloadUrl\":\"" + TestRun.backend().url() + "/file/get/x\"}");
        JsonObject r = reply(1);
        assertEquals("shareWechatImage", str(r, "method"));
        assertEquals("/u", str(r, "pageUrl"));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        js().shareWechatMiniProgram("{\"pageUrl\":\"/m\",\"title\":\"t\",\"image\":\"https://example.org/i.png\","
                + "\"appId\":\"gh_1\",\"path\":\"pages/a\",\"miniProgramType\":\"0\"}");
        assertEquals("shareWechatMiniProgram", str(reply(1), "method"));
    }

    /** WeChat's launch provider: keeps the arguments of the last launch query. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static so the test can read what the provider instance created by Robolectric stored;
         * each launch query overwrites both fields.
         */
        static String uri;
        static String[] args;

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { uri = u.toString(); args = a; return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    @Config(instrumentedPackages = "com.tencent.mm.opensdk") // rewritten with stack map frames the JVM needs
    public void goMinProgramAsksWeChatToLaunchIt() throws Exception {
        // Reads the signature that WXApiImplComm expects, so the installed package below carries a
        // matching one.
        java.lang.reflect.Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wx);
        // Registers the provider under the authority the SDK queries, so the launch lands in
        // query.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        js().goMinProgram("{\"appId\":\"gh_1\",\"path\":\"pages/a?x=1\",\"miniProgramType\":\"2\"}");
        assertEquals("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram", WeChatProvider.uri);
        // The selection arguments must come in this order: the app's WeChat id, the mini program
        // id, the path, the type and an empty last value.
        assertArrayEquals(new String[]{Constants.WECHAT_APP_ID, "gh_1", "pages/a?x=1", "2", ""}, WeChatProvider.args);
    }

    @Test
    public void accountBindingBindsWeChatOrOpensTheFailScreen() {
        reply(1);
        Wechat.answerUser(wechatId, null, "小明");
        js().accountBinding("{}");
        JsonObject r = reply(1);
        assertEquals("bindSuccess", str(r, "method"));
        assertEquals("wechat", str(r, "action"));
        // A different WeChat id is not the logged-in account, so binding is expected to fail and
        // open BindingFailActivity with the returned name.
        Wechat.answerUser("wx-other-" + System.nanoTime(), null, "小红");
        js().accountBinding("{}");
        assertEquals("小红", BindSteps.started(BindingFailActivity.class).getStringExtra("wechatName"));
    }
}
