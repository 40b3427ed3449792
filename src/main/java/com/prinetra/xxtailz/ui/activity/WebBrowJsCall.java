/*
 * Implements the JavaScript bridge of the web activity: each method takes a ParamFromH5Bean from a
 * page call and turns it into native work on the owning WebBrowActivity, covering speech, pen
 * search and connection, sharing, saving and picking images, sound playback, screen orientation
 * and login state. Several methods first re-post themselves to the main thread and return, so
 * their bodies only run there. Replies reach the page through the activity, either as JS built by
 * its presenter and passed to evaluateJs or through sendCommonToH5, sendBeanAfterDelay and similar
 * calls. Permission flows go through PermissionRequester with four Unit-returning callbacks:
 * denied, refused with the missing permissions, granted, and a fourth that posts device info to
 * the crash reporter.
 */
package com.prinetra.xxtailz.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.prinetra.common_work.bean.ParamFromH5Bean;
import com.prinetra.common_work.dialog.TwoButtonDialog;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.FileUtils;
import com.prinetra.common_work.utils.MyToastUtil;
import com.prinetra.xxtailz.R;
import com.prinetra.xxtailz.airui.AiRuiManager;
import com.prinetra.xxtailz.jpush.PushMessageService;
import com.prinetra.xxtailz.js.JsCall;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.tencent.bugly.crashreport.CrashReport;
import com.prinetra.xxtailz.utils.GlideEngine;
import com.prinetra.xxtailz.utils.GpsUtils;
import com.prinetra.xxtailz.utils.ShareUtils;
import com.prinetra.xxtailz.utils.SoundRes;

import kotlin.Unit;

import app.login.ShareAuthHelper;

import app.permission.PermissionRequester;

import pen.PenManager;

import java.util.Map;
import java.util.Objects;

class WebBrowJsCall implements JsCall {

    /**
     * Every bridge method works through this activity's fields, presenter and helpers; the class
     * keeps no other state of its own.
     */
    public final WebBrowActivity webActivity;

    public WebBrowJsCall(WebBrowActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    @Keep
    public void openUrl(ParamFromH5Bean paramFromH5Bean) {
        // Opens the path in a new instance of the same web activity, with a title made of two
        // spaces.
        WebBrowActivity.startWebBrowActivityWithTitle(webActivity,
                paramFromH5Bean.getPath(), "  ");
    }

    @Override
    @Keep
    public void iFlyTextToSpeech(ParamFromH5Bean paramFromH5Bean) {
        webActivity.speak(
                paramFromH5Bean.getText(),
                paramFromH5Bean.getName(),
                paramFromH5Bean.getVolume(),
                paramFromH5Bean.getPitch(),
                paramFromH5Bean.getRate(),
                paramFromH5Bean.getAction());
    }

    @Override
    @Keep
    public void textToSpeech(ParamFromH5Bean paramFromH5Bean) {
        // Unlike iFlyTextToSpeech, no voice name and no action are passed, only text, volume,
        // pitch and rate.
        webActivity.speakText(
                paramFromH5Bean.getText(),
                paramFromH5Bean.getVolume(),
                paramFromH5Bean.getPitch(),
                paramFromH5Bean.getRate());
    }

    @Override
    public void getSystemInfo(ParamFromH5Bean paramFromH5Bean) {
        // The presenter builds the JS reply from the bean and the activity evaluates it inside a
        // task handed to enqueueUiTask, rather than directly on the calling thread.
        webActivity.enqueueUiTask(() -> {
            webActivity.evaluateJs(
                    webActivity.presenter
                            .backToH5ForSystemInfo(paramFromH5Bean));
        });
    }

    @Override
    public void searchPen(ParamFromH5Bean paramFromH5Bean) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Bridge calls arrive on the JavaBridge thread; dialogs, toasts and permission flows need the main thread.
            webActivity.runOnUiThread(() -> searchPen(paramFromH5Bean));
            return;
        }
        // From here on the code runs on the main thread. The request is stored and the pen list
        // text and the AiRui call stack are cleared before any check, so each search starts a
        // fresh record even if it stops at the GPS check.
        webActivity.searchBean = paramFromH5Bean;
        webActivity.penListText = "";
        AiRuiManager.getInstance(webActivity).clearCallStack();

        // GPS/定位 蓝牙扫描需要GPS权限
        if (!GpsUtils.isGpsEnabled(webActivity)) {
            // 提示用户开启GPS
            GpsUtils.openGpsSettings(webActivity);
            // The method returns without searching, and nothing in it resumes the search once GPS
            // has been switched on.
            Toast.makeText(webActivity, "启动扫描需打开gps。", Toast.LENGTH_LONG).show();
            AiRuiManager.getInstance(webActivity).recordCallStack("未开启 GPS 定位");
            return;
        }

        AiRuiManager.getInstance(webActivity).recordCallStack("已开启 GPS 定位");
        // On Huawei devices an automatic search (action "auto") ends silently, with no permission
        // prompt, when permissions are missing; any other action goes on to requestBasic.
        if (PermissionRequester.isHuawei()) {
            if (paramFromH5Bean.getAction().equals("auto")) {
                if (!PermissionRequester.hasPermissions(webActivity)) {
                    return;
                }
            }
        }

        // On grant, enableBluetoothAndSearch starts the search; the fourth callback covers the
        // not-authorized case.
        PermissionRequester.requestBasic(
                webActivity,
                this::onSearchPermissionDenied,
                this::onSearchPermissionRefused,
                () -> enableBluetoothAndSearch(paramFromH5Bean),
                this::onSearchPenNotAuthorized
        );
    }

    @Override
    public void stopSearch(ParamFromH5Bean paramFromH5Bean) {
        // Both search layers are stopped: PenManager first, then AiRuiManager, which also gets the
        // request bean.
        PenManager.stopSearchPen(webActivity);
        AiRuiManager.getInstance(webActivity).stopSearch(webActivity, paramFromH5Bean);
    }

    @Override
    public void connectPen(ParamFromH5Bean paramFromH5Bean) {
        // The bean is stored before any check, so connectBean holds the latest request even when
        // the action is empty or permissions are missing.
        webActivity.connectBean = paramFromH5Bean;
        if (!TextUtils.isEmpty(paramFromH5Bean.getAction())) {
            if (!PermissionRequester.hasPermissions(webActivity)) {
                webActivity.toastShow("请打开相关权限");
                return;
            }
            // AiRuiManager receives every non-empty action, while PenManager acts only on
            // "connect" (with the bean's MAC) or "disconnect"; any other action reaches
            // AiRuiManager alone.
            AiRuiManager.getInstance(webActivity).connectOrDisconnect(webActivity, paramFromH5Bean);
            if (paramFromH5Bean.getAction().equals("connect")) {
                PenManager.connectPen(webActivity, paramFromH5Bean.getMac(), 1);
            } else if (paramFromH5Bean.getAction().equals("disconnect")) {
                PenManager.disconnectPen(webActivity);
            }
        }
    }

    @Override
    public void uploadSuccess(ParamFromH5Bean paramFromH5Bean) {
        AiRuiManager.getInstance(webActivity).resetSyncFlag(webActivity, paramFromH5Bean);
    }

    @Override
    public void getLoginInfo(ParamFromH5Bean paramFromH5Bean) {
        webActivity.backToH5ForLoginInfo();
    }

    @Override
    public void logout(ParamFromH5Bean paramFromH5Bean) {
        // Order: the presenter logs out, H5 is answered while the page still exists, the local
        // user is cleared, the one-key login screen is opened, and only then is this activity
        // finished.
        webActivity.presenter.logout(webActivity);
        webActivity.sendCommonToH5(paramFromH5Bean);
        UserInstance.getInstance().logout();
        webActivity.startActivity(new Intent(webActivity, OneKeyLoginActivity.class));
        webActivity.finish();
    }

    @Override
    @Keep
    public void checkBluetoothStatus(ParamFromH5Bean paramFromH5Bean) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            webActivity.runOnUiThread(() -> checkBluetoothStatus(paramFromH5Bean));
            return;
        }
        // The Bluetooth status goes to H5 first; the prompt dialog is shown afterwards, and only
        // when the adapter is off.
        webActivity.evaluateJs(
                webActivity.presenter
                        .backToH5ForCheckBluetoothStatus(paramFromH5Bean));

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            // The dialog passes a cancel flag to openBluetoothSettings, which opens the system
            // settings only when the flag is false.
            TwoButtonDialog.toShow(
                    webActivity,
                    "",
                    "星小兔想使用蓝牙来连接练字笔哦~",
                    "拒绝",
                    "允许",
                    this::openBluetoothSettings);
        }
    }

    @Override
    @Keep
    public void shareWechatH5(ParamFromH5Bean paramFromH5Bean) {
        // The share is posted to the UI thread, but sendCommonToH5 runs at once, so H5 is told
        // before the share finishes.
        webActivity.runOnUiThread(() -> shareH5Page(paramFromH5Bean));
        webActivity.sendCommonToH5(paramFromH5Bean);
    }

    @Override
    public void goMinProgram(ParamFromH5Bean paramFromH5Bean) {
        // All three fields must be non-empty, or a toast ends the call. miniProgramType is then
        // read with Integer.parseInt, so "2" becomes 2.
        if (TextUtils.isEmpty(paramFromH5Bean.getAppId()) ||
                TextUtils.isEmpty(paramFromH5Bean.getPath()) ||
                TextUtils.isEmpty(paramFromH5Bean.getMiniProgramType())) {
            webActivity.toastShow("参数错误");
            return;
        }
        webActivity.presenter
                .launchMiniProgram(webActivity, paramFromH5Bean.getAppId(),
                        paramFromH5Bean.getPath(),
                        Integer.parseInt(paramFromH5Bean.getMiniProgramType()));
    }

    @Override
    public void accountBinding(ParamFromH5Bean paramFromH5Bean) {
        // 触发 ShareSDK 授权流程
        ShareAuthHelper.authorize(Wechat.NAME, webActivity.wechatAuthListener);
    }

    @Override
    @Keep
    public void setScreenLightUpState(ParamFromH5Bean paramFromH5Bean) {}

    @Override
    public void changeScreenMode(ParamFromH5Bean paramFromH5Bean) {
        // Only "landscape" and "portrait" do anything. The change is posted to the WebView, so it
        // runs on its UI thread instead of the bridge thread.
        if (!TextUtils.isEmpty(paramFromH5Bean.getAction())) {
            if (paramFromH5Bean.getAction().equals("landscape")) {
                webActivity.binding.webView.post(this::setLandscapeMode);
            } else if (paramFromH5Bean.getAction().equals("portrait")) {
                webActivity.binding.webView.post(this::setPortraitMode);
            }
        }
    }

    @Override
    @Keep
    public void shareWechatImage(ParamFromH5Bean paramFromH5Bean) {
        // pendingBean is set on the calling thread before the share is posted, so it is already in
        // place when shareImageToWechat starts.
        webActivity.pendingBean = paramFromH5Bean;
        webActivity.runOnUiThread(() -> shareImageToWechat(paramFromH5Bean));
    }

    @Override
    @Keep
    public void saveImageToPhotosAlbum(ParamFromH5Bean bean) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            webActivity.runOnUiThread(() -> saveImageToPhotosAlbum(bean));
            return;
        }
        // 申请存储权限
        PermissionRequester.requestAll(
                webActivity,
                WebBrowJsCall::onStoragePermissionDenied,
                WebBrowJsCall::onStoragePermissionDeniedPermanently,
                () -> saveImageToAlbum(bean),
                this::reportSaveImageError
        );
    }

    @Override
    @Keep
    public void shareWechatMiniProgram(ParamFromH5Bean bean) {
        // As in shareWechatH5, H5 is answered at once, even when shareMiniProgram later stops on a
        // missing field.
        webActivity.runOnUiThread(() -> shareMiniProgram(bean));
        webActivity.sendCommonToH5(bean);
    }

    @Override
    public void imagePicker(ParamFromH5Bean paramFromH5Bean) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            webActivity.runOnUiThread(() -> imagePicker(paramFromH5Bean));
            return;
        }
        // From here on the code runs on the main thread; the request is kept on the activity
        // before any picker opens.
        webActivity.imagePickerBean = paramFromH5Bean;
        // Cropping is on only for the exact string "true"; any other value, or null, leaves it
        // off.
        boolean isAllowCrop = Objects.equals(paramFromH5Bean.getAllowCrop(), "true");
        int screenWidth = ScreenUtils.getScreenWidth();
        // The height defaults to the width (1:1). With cropping and a rate, height = width / rate:
        // a width of 1080 and a rate of "0.75" give 1440. Without cropping the picker is given 1:1
        // in any case.
        int screenHeight = screenWidth;
        if (isAllowCrop && !TextUtils.isEmpty(paramFromH5Bean.getRate())) {
            screenHeight = (int) (screenWidth / Double.parseDouble(paramFromH5Bean.getRate()));
        }

        // Any action other than the three cases opens nothing and sends no reply.
        switch (paramFromH5Bean.getAction()) {
            // Only the camera path asks for camera and storage permissions here; the two gallery
            // paths open PictureSelector directly.
            case "camera":
                // 申请相机和存储权限
                PermissionRequester.requestFallback(
                        webActivity,
                        WebBrowJsCall::onCameraAndStoragePermissionDenied,
                        WebBrowJsCall::onCameraAndStoragePermissionRefused,
                        this::openCameraForPicker,
                        this::reportCameraPickerError
                );
                break;

            // "album" and "cameraAndAlbum" differ only in isCamera. Both allow multiple selection
            // up to count, which is 1 when count is null or empty, and both use request code 1001,
            // as openCameraForPicker does.
            case "album":
                PictureSelector.create(webActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .imageSpanCount(3)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isCamera(false)
                        .enableCrop(isAllowCrop)
                        .rotateEnabled(false)
                        .withAspectRatio(isAllowCrop ? screenWidth : 1,
                                isAllowCrop ? screenHeight : 1)
                        .maxSelectNum(
                                (paramFromH5Bean.getCount() == null ||
                                        paramFromH5Bean.getCount().isEmpty()) ? 1 : Integer.parseInt(paramFromH5Bean.getCount()))
                        .imageEngine(GlideEngine.getInstance())
                        .forResult(1001);
                break;

            case "cameraAndAlbum":
                PictureSelector.create(webActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .imageSpanCount(3)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isCamera(true)
                        .enableCrop(isAllowCrop)
                        .rotateEnabled(false)
                        .withAspectRatio(isAllowCrop ? screenWidth : 1,
                                isAllowCrop ? screenHeight : 1)
                        .maxSelectNum(
                                (paramFromH5Bean.getCount() == null ||
                                        paramFromH5Bean.getCount().isEmpty()) ? 1 : Integer.parseInt(paramFromH5Bean.getCount()))
                        .imageEngine(GlideEngine.getInstance())
                        .forResult(1001);
                break;
        }
    }

    @Override
    @Keep
    public void getPushParam(ParamFromH5Bean bean) {
        // A stored push message is handed to H5 once and then cleared, so a second call sends
        // nothing.
        if (!TextUtils.isEmpty(PushMessageService.pendingMessage)) {
            webActivity.pushToH5Delayed(PushMessageService.pendingMessage);
            PushMessageService.pendingMessage = "";
        }
    }

    @Override
    @Keep
    public void playSound(ParamFromH5Bean bean) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            webActivity.runOnUiThread(() -> playSound(bean));
            return;
        }
        // From here on the code runs on the main thread. The name must be a key in SoundRes's map,
        // whose value is the resource passed to MediaPlayer.create.
        String soundName = bean.getName();
        String action = bean.getAction();
        if (!TextUtils.isEmpty(soundName)) {
            Map<String, Integer> soundMap = SoundRes.instance.getSounds();
            if (soundMap.containsKey(soundName)) {
                // "play" (or any action with no player yet) replaces the previous player, which is
                // stopped and released; pause, continue and stop act on the current player.
                if ("play".equals(action) || webActivity.mediaPlayer == null) {
                    MediaPlayer mediaPlayer = MediaPlayer.create(
                            webActivity,
                            soundMap.get(soundName)
                    );
                    // The old player is stopped and released only after the new one has been
                    // created.
                    if (webActivity.mediaPlayer != null) {
                        webActivity.mediaPlayer.stop();
                        webActivity.mediaPlayer.release();
                    }
                    webActivity.mediaPlayer = mediaPlayer;
                }

                // While a player exists, continue, pause and stop act on it whatever sound name is
                // given, as long as that name is a known key.
                if (!TextUtils.isEmpty(action)) {
                    switch (action) {
                        case "play":
                        case "continue":
                            // For "play" the player is always new at this point, so it starts from
                            // the beginning; "continue" resumes a paused player.
                            if (!webActivity.mediaPlayer.isPlaying()) {
                                webActivity.mediaPlayer.start();
                            }
                            break;
                        case "pause":
                            if (webActivity.mediaPlayer.isPlaying()) {
                                webActivity.mediaPlayer.pause();
                            }
                            break;
                        case "stop":
                            // Because stop clears the field, the next call of any action creates a
                            // fresh player first; "pause" after "stop" therefore creates a player
                            // and then does nothing, since it is not playing.
                            if (webActivity.mediaPlayer != null) {
                                webActivity.mediaPlayer.stop();
                                webActivity.mediaPlayer.release();
                                webActivity.mediaPlayer = null;
                            }
                            break;
                        default:
                            MyToastUtil.showShort("字段action不匹配");
                            break;
                    }
                } else {
                    MyToastUtil.showShort("字段action为空");
                }
            } else {
                MyToastUtil.showLong("找不到音频文件【" + soundName + "】");
            }
        } else {
            MyToastUtil.showShort("字段name为空");
        }
    }

    /**
     * Runs through webView.post. It locks the orientation to landscape, turns on fullscreen and
     * passes true to setStatusBarSpace for the status bar spacer.
     */
    private void setLandscapeMode() {
        // 设置横屏模式
        webActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 全屏
        webActivity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        webActivity.setStatusBarSpace(webActivity.binding.statusBarSpace, true);
    }

    /**
     * 设置正常竖屏模式，关闭全屏
     */
    private void setPortraitMode() {
        webActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 关闭全屏
        webActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Mirrors setLandscapeMode step by step, passing false to the status bar spacer.
        webActivity.setStatusBarSpace(webActivity.binding.statusBarSpace, false);
    }

    /**
     * 打开蓝牙连接设置页面
     */
    private void openBluetoothSettings(boolean isCancel) {
        // Called by the Bluetooth dialog with its cancel flag, so a cancelled dialog opens
        // nothing.
        if (!isCancel) {
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            webActivity.startActivity(intent);
        }
    }

    /**
     * The callbacks return null only to fit the Unit return type. The missing-permission array is
     * not read.
     */
    public static Unit onStoragePermissionDenied() {
        ToastUtils.showShort("请开启存储文件相关权限");
        return null;
    }

    public static Unit onStoragePermissionDeniedPermanently(String[] missing) {
        ToastUtils.showShort("请开启存储文件相关权限");
        return null;
    }

    /**
     * A non-empty base64 string is written under the public DCIM directory, and SaveImageCallback
     * then reports to H5. Otherwise the whole bean goes to the activity's saveImageToAlbumTask.
     */
    private Unit saveImageToAlbum(ParamFromH5Bean bean) {
        if (bean.getBase64Str() != null && !bean.getBase64Str().isEmpty()) {
            String albumPath = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .getAbsolutePath();
            FileUtils.saveImageByBase64(
                    bean.getBase64Str(),
                    albumPath,
                    webActivity,
                    new SaveImageCallback(this, bean));
        } else {
            webActivity.saveImageToAlbumTask(bean);
        }
        return null;
    }

    /**
     * Sends device info as a caught exception to the crash reporter; no toast is shown and H5 gets
     * no reply.
     */
    private Unit reportSaveImageError() {
        CrashReport.postCatchedException(new Throwable(webActivity.collectDeviceInfo("saveImageToPhotosAlbum")));
        return null;
    }

    /**
     * Base64 takes priority over downloadUrl when both are set. The base64 path replies through
     * ShareImageDoneCall (sendCommonToH5), and the URL path through ShareResultListener on every
     * outcome. With neither field, only a toast shows and H5 is not answered.
     */
    private void shareImageToWechat(ParamFromH5Bean bean) {
        if (bean.getBase64Str() != null && !bean.getBase64Str().isEmpty()) {
            ShareUtils.shareImageBase64(
                    webActivity,
                    bean.getBase64Str(),
                    new ShareImageDoneCall(this, bean));
        } else if (bean.getDownloadUrl() != null && !bean.getDownloadUrl().isEmpty()) {
            ShareUtils.shareImageByUrl(
                    webActivity,
                    bean.getDownloadUrl(),
                    new ShareResultListener(this, bean));
        } else {
            MyToastUtil.showShort("图片解码失败");
        }
    }

    private Unit reportCameraPickerError() {
        CrashReport.postCatchedException(new Throwable(webActivity.collectDeviceInfo("imagePicker-camera")));
        return null;
    }

    /**
     * Opens the camera alone, with no crop, aspect or count options, unlike the gallery paths; it
     * uses the same request code 1001.
     */
    private Unit openCameraForPicker() {
        PictureSelector.create(webActivity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.getInstance())
                .forResult(1001);
        return null;
    }

    /**
     * Both camera-permission callbacks show the same toast; the refused variant ignores its array.
     */
    public static Unit onCameraAndStoragePermissionDenied() {
        ToastUtils.showShort("请开启相机和存储相关权限");
        return null;
    }

    public static Unit onCameraAndStoragePermissionRefused(String[] missing) {
        ToastUtils.showShort("请开启相机和存储相关权限");
        return null;
    }

    /**
     * Both search-permission callbacks show the same toast; they differ only in the call-stack
     * entry, cancelled versus refused.
     */
    private Unit onSearchPermissionDenied() {
        webActivity.toastShow("请打开相关权限");
        AiRuiManager.getInstance(webActivity).recordCallStack("取消权限请求");
        return null;
    }

    private Unit onSearchPermissionRefused(String[] missing) {
        webActivity.toastShow("请打开相关权限");
        AiRuiManager.getInstance(webActivity).recordCallStack("拒绝权限请求");
        return null;
    }

    private Unit enableBluetoothAndSearch(ParamFromH5Bean paramFromH5Bean) {
        // Order matters: 31+ is tested before 30 (R). The M branch therefore covers only
        // 23 to 29, which neither enable the adapter nor check a permission.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.S) {
            // On API 31 and above, the adapter is enabled and the search started only when
            // BLUETOOTH_CONNECT is granted. Otherwise only a call-stack entry is recorded and this
            // method does not answer H5.
            BluetoothManager bluetoothManager =
                    (BluetoothManager) webActivity.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            // 打开蓝牙
            if (ContextCompat.checkSelfPermission(webActivity, Manifest.permission.BLUETOOTH_CONNECT) ==
                    PackageManager.PERMISSION_GRANTED) {
                bluetoothAdapter.enable();
                PenManager.ensurePenService(webActivity);
                // 开始搜索
                AiRuiManager.getInstance(webActivity).startSearch(webActivity, paramFromH5Bean);
            } else {
                // 无蓝牙连接权限
                AiRuiManager.getInstance(webActivity).recordCallStack("蓝牙连接权限不足");
            }
        } else if (sdk == Build.VERSION_CODES.R) {
            // On API 30 the adapter is enabled without any permission check.
            BluetoothManager bluetoothManager =
                    (BluetoothManager) webActivity.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            bluetoothAdapter.enable();
            PenManager.ensurePenService(webActivity);
            // 开始搜索
            AiRuiManager.getInstance(webActivity).startSearch(webActivity, paramFromH5Bean);
        } else if (sdk >= Build.VERSION_CODES.M) {
            // Every branch that searches calls ensurePenService before startSearch.
            PenManager.ensurePenService(webActivity);
            // 开始搜索
            AiRuiManager.getInstance(webActivity).startSearch(webActivity, paramFromH5Bean);
        } else {
            // Below API 23 no search starts; only the call stack records the reason.
            AiRuiManager.getInstance(webActivity).recordCallStack("系统版本过低");
        }
        return null;
    }

    /**
     * Unlike the denied and refused callbacks, this one shows no toast; it reports to the crash
     * reporter and records the call stack.
     */
    private Unit onSearchPenNotAuthorized() {
        CrashReport.postCatchedException(new Throwable(webActivity.collectDeviceInfo("searchPen")));
        AiRuiManager.getInstance(webActivity).recordCallStack("未完全授权");
        return null;
    }

    private void shareH5Page(ParamFromH5Bean bean) {
        // Shares the title, text and shareUrl as a web page, with no result listener, so the
        // outcome never reaches H5.
        ShareUtils.shareWebPage(
                webActivity,
                bean.getTitle(),
                bean.getText(),
                bean.getShareUrl()
        );
    }


    private void shareMiniProgram(ParamFromH5Bean bean) {
        // Checks image, appId, path and miniProgramType in that order and toasts only the first
        // one missing. title, text and webpageUrl are not checked.
        if (TextUtils.isEmpty(bean.getImage())) {
            MyToastUtil.showShort("缺少参数【image】");
            return;
        }
        if (TextUtils.isEmpty(bean.getAppId())) {
            MyToastUtil.showShort("缺少参数【appId】");
            return;
        }
        if (TextUtils.isEmpty(bean.getPath())) {
            MyToastUtil.showShort("缺少参数【path】");
            return;
        }
        if (TextUtils.isEmpty(bean.getMiniProgramType())) {
            MyToastUtil.showShort("缺少参数【miniProgramType】");
            return;
        }
        // MiniProgramShareListener only toasts on error and sends nothing to H5, which
        // shareWechatMiniProgram has already answered.
        ShareUtils.shareMiniProgramCard(
                webActivity,
                bean.getTitle(),
                bean.getText(),
                bean.getImage(),
                bean.getAppId(),
                bean.getPath(),
                bean.getWebpageUrl(),
                bean.getMiniProgramType(),
                null,
                new MiniProgramShareListener(this)
        );
    }
}
