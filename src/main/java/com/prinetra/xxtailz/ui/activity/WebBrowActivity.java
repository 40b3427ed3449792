/*
 * Hosts an H5 page in a WebView and connects it to a Bluetooth smart pen, two speech engines,
 * image picking and upload, and album saving. Pen events arrive through penEventListener once the
 * bound service connects. Each reply to the page is turned into script by the presenter and sent
 * through evaluateJs. Replies go through one of two main-thread queues. The UI queue spaces
 * scripts at least 50 ms apart, and the second queue runs offline-stroke work strictly in arrival
 * order, so the sync-complete step sees every batch. Lifecycle callbacks hold pen events while the
 * page is stopped and replay them on resume, and they re-claim the pen listener when the page
 * comes back.
 */
package com.prinetra.xxtailz.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sharesdk.framework.PlatformActionListener;

import com.dalrilor.bpen.model.Pen;
import com.dalrilor.bpen.model.PointData;
import com.dalrilor.bpen.service.BluetoothLEService;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.prinetra.common_work.BaseConstants;
import com.prinetra.common_work.base_mvp.BaseMvpActivity;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.bean.ParamFromH5Bean;
import com.prinetra.common_work.bean.UploadResultBean;
import com.prinetra.common_work.dialog.DialogShowMsg;
import com.prinetra.common_work.dialog.DialogSynOfflineData;
import com.prinetra.common_work.inter.UploadImgListener;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.common_work.utils.UrlStateUtils;
import com.prinetra.xxtailz.R;
import com.prinetra.xxtailz.airui.AiRuiManager;
import com.prinetra.xxtailz.bean.HtPointData;
import com.prinetra.xxtailz.jpush.PushMessageService;
import com.prinetra.xxtailz.js.JsCall;
import com.prinetra.xxtailz.js.TsJavascriptInterface;
import com.prinetra.xxtailz.ui.present.WebBrowPresenter;
import com.norbelio.lib_permission.permission.CommonKt;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lzy.okgo.model.Response;
import com.tencent.bugly.crashreport.CrashReport;

import app.databinding.DeviceControlBinding;

import download.FileDownloader;

import listener.PenEventListener;

import pen.PenManager;

import binder.PenServiceBinder;

import com.lxj.xpopup.XPopup;

import app.permission.Route;

import util.ImageCompressUtil;
import utils.ImageUploadTask;
import utils.PenPointUtils;

import mvp.WebBrowView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Full-screen page that loads the H5 URL, exposes the js_yy bridge and relays pen, speech, picker
 * and push results back to the page.
 */
@Route
public class WebBrowActivity extends BaseMvpActivity<WebBrowView, WebBrowPresenter> implements WebBrowView {

    /**
     * View binding set by setContentViewByBinding; the WebView, debug buttons and the device text
     * view are all reached through it.
     */
    public DeviceControlBinding binding;
    /**
     * MAC of the most recently discovered pen that was new to penListText; the native connect
     * button connects to this address.
     */
    public String currentPenMac;

    public MediaPlayer mediaPlayer;

    /**
     * 已搜索到的笔地址列表
     */
    public String penListText = "";
    /**
     * 是否可以强制退回上一页
     */
    public boolean canForceBackToPrePage = false;

    /**
     * 云笔记标志
     */
    public boolean isCloud = false;

    /**
     * Request objects from the page whose page URL and mac are echoed in search and connect
     * replies; disconnect reports are skipped while connectBean is null.
     */
    public ParamFromH5Bean searchBean;
    public ParamFromH5Bean connectBean;
    public ParamFromH5Bean imagePickerBean;

    /**
     * Offline-sync progress dialog; it is shown on the first batch after a sync starts and
     * re-created after a rotation.
     */
    public DialogSynOfflineData syncOfflineDialog;
    /**
     * Bean resent to the page on every onResume while non-null; sendCommonResultToH5 clears it
     * once a send has run.
     */
    public ParamFromH5Bean pendingBean;
    /**
     * 是否等待大批量离线同步数据返回
     */
    public boolean offlineSyncPending = false;

    public TextToSpeech tts;
    public SpeechSynthesizer speechSynthesizer;

    /**
     * 页面停止期间缓存的实时点数据
     */
    public final List<List<PointData>> realtimeBuffer = new ArrayList<>();
    /**
     * True between onStop and the next onResume; while set, realtime points go to realtimeBuffer
     * instead of the page.
     */
    public boolean stopped;
    /**
     * Offline strokes collected during a sync, one inner list per received batch, uploaded by
     * sendOfflineStrokes and replaced with an empty list when the upload completes.
     */
    public List<List<HtPointData>> offlineStrokes = new ArrayList<>();
    /**
     * Spinner overlay found in initLoadingView; it is shown while images upload, so
     * initLoadingView must run before uploadImages.
     */
    public ConstraintLayout preLoadingLayout;
    /**
     * Four-thread pool created for each upload run and shut down and nulled once every image has
     * reported success or error.
     */
    public ExecutorService uploadExecutor;
    public LoadingPopupView loadingPopup;
    /**
     * 打开的页面所在的站点，只有它的页面在带js_yy接口的WebView里加载
     */
    public String pageHost;
    /**
     * Null until onServiceConnected runs, since bindService delivers the binder asynchronously;
     * onResume checks for null before using it.
     */
    public BluetoothLEService penService;

    /**
     * Shared handler for page requests; the js_yy interface wraps it, and the native debug buttons
     * build beans and call it too, so both take the same path.
     */
    public JsCall jsCall = new WebBrowJsCall(this);

    public final PlatformActionListener wechatAuthListener = new WechatAuthListener(this);


    /**
     * A non-empty "url_custom" value in the "device" preferences replaces the url argument, so a
     * stored custom address always wins over the caller's. No title is passed, so the action bar
     * stays hidden and back presses show the exit prompt.
     */
    public static void startWebBrowActivity(Context context, String url) {
        Intent intent = new Intent(context, WebBrowActivity.class);
        String customUrl = SPUtils.getInstance("device").getString("url_custom", "");
        if (!customUrl.equals("")) {
            url = SPUtils.getInstance("device").getString("url_custom", "");
        }
        intent.putExtra(BaseConstants.INSTANCE.getURL(), url);
        context.startActivity(intent);
    }

    /**
     * Unlike startWebBrowActivity, the custom URL is not applied, the title shows the action bar,
     * and canForceBackToPrePage makes back leave at once without the exit prompt.
     */
    public static void startWebBrowActivityWithTitle(Context context, String url, String toolBarTitle) {
        Intent intent = new Intent(context, WebBrowActivity.class);
        intent.putExtra(BaseConstants.INSTANCE.getURL(), url);
        intent.putExtra("canForceBackToPrePage", true);
        intent.putExtra("titleTxt", toolBarTitle);
        context.startActivity(intent);
    }

    /**
     * 配置WebView
     */
    public final void configureWebSettings() {
        // Caching is off (LOAD_NO_CACHE), so each load fetches from the network, and file-URL
        // access is disabled. Database and geolocation data go to app-private directories.
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);

        // Media only plays after a user gesture; scripted autoplay from the page will not start
        // sound.
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        webSettings.setNeedInitialFocus(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }
        webSettings.setSaveFormData(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The layout algorithm was already set to NORMAL above; this later call wins, so
        // NARROW_COLUMNS is the value in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

    }

    @Override
    public WebBrowPresenter initPresenter() {
        return new WebBrowPresenter();
    }


    @Override
    public void initData() {
        // The title extra is present only when started through startWebBrowActivityWithTitle;
        // without it the action bar keeps its layout visibility.
        String toolBarTitle = getIntent().getStringExtra("titleTxt");

        if (!TextUtils.isEmpty(toolBarTitle)) {
            binding.actionBar.setVisibility(View.VISIBLE);
            binding.title.setText(toolBarTitle);
        }

        canForceBackToPrePage = getIntent().getBooleanExtra("canForceBackToPrePage", false);
        // Order matters here: the service bind starts the asynchronous pen connection, the speech
        // engines start initialising, and the loading view sets preLoadingLayout before any upload
        // can use it.
        bindBluetoothService();
        registerAiRuiCallback();
        initTextToSpeech(this);
        initSpeechSynthesizer(this);
        initLoadingView();
        presenter.loadBindPen(this);
    }

    /**
     * 绑定蓝牙服务
     */
    public final void bindBluetoothService() {
        // BIND_AUTO_CREATE starts the service if needed, and the binding lasts until onDestroy
        // unbinds it. Auto-connect is turned off, so pens connect only on an explicit request.
        Intent service = new Intent(this, BluetoothLEService.class);
        bindService(service, penServiceConnection, BIND_AUTO_CREATE);
        PenManager.setAutoConnect(Boolean.FALSE);
    }

    @Override
    public void initImmersionBar() {
        immerseAndAllScreen(false);
    }

    @Override
    public void initListener() {
        // Debug buttons in the layout, each wired to the same jsCall entry points the page uses.
        binding.bindWXButton.setOnClickListener(this::onBindingClick);
        binding.startScanButton.setOnClickListener(this::onSearchClick);
        binding.stopScanButton.setOnClickListener(this::onStopSearchClick);
        binding.connectButton.setOnClickListener(this::onConnectPenClick);
        binding.disConnectButton.setOnClickListener(this::onDisconnectPenClick);
        binding.landscapeButton.setOnClickListener(this::onLandscapeClick);
        binding.portraitButton.setOnClickListener(this::onPortraitClick);
        binding.playButton.setOnClickListener(this::onPlayClick);
        binding.pauseButton.setOnClickListener(this::onPauseClick);
        binding.stopButton.setOnClickListener(this::onStopClick);
        binding.continueButton.setOnClickListener(this::onContinueClick);
        binding.lightOnButton.setOnClickListener(this::onLightOnClick);
        binding.lightOffButton.setOnClickListener(this::onLightOffClick);
        binding.iconBack.setOnClickListener(this::onBackClick);

        // Runs on every layout pass of the window, which is how keyboard open and close is
        // detected.
        binding.webView.getViewTreeObserver().addOnGlobalLayoutListener(this::onKeyboardLayoutChanged);
    }

    /**
     * 初始化视图组件
     * 配置WebView客户端和相关设置
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // The WebView client, settings and JS interface are all installed before loadUrl below, so
        // the first page already sees js_yy and same-host link handling.
        CommonKt.bindActivity(this);

        setStatusBarSpace(binding.statusBarSpace, false);
        binding.webView.setWebViewClient(new BrowserWebViewClient());
        /*配置WebView的相关设置*/
        configureWebSettings();
        /*添加JavaScript接口，允许JS调用原生方法*/
        addJsInterface();
        /*设置WebView的Chrome客户端，处理JS对话框、文件选择及自定义视图*/
        setupWebChromeClient();

        String urlStr;
        try {
            urlStr = getIntent().getStringExtra(BaseConstants.INSTANCE.getURL());
            if (TextUtils.isEmpty(urlStr)) {
                throw new Exception("url 为空");
            }
            if (!urlStr.startsWith("http")) {
                urlStr = "https://" + urlStr;
            }
            LoginBean loginBean = UserInstance.getInstance().getLoginBean();
            // With a logged-in token, token, a millisecond timestamp t and platform=android are
            // added as query parameters. "?" starts the query when the URL has none, and "&" is
            // used when one exists; the timestamp makes each load URL unique.
            if (loginBean != null && !TextUtils.isEmpty(loginBean.getToken())) {
                if (!urlStr.contains("?")) {
                    urlStr = urlStr + "?token=" + loginBean.getToken()+"&t=" + System.currentTimeMillis() + "&platform=android";
                }else{
                    urlStr = urlStr + "&token=" + loginBean.getToken()+"&t=" + System.currentTimeMillis() + "&platform=android";
                }
            }
            URL url = new URL(urlStr);
            // The host is taken from the final URL, so later navigations are judged against the
            // site that was actually opened.
            pageHost = url.getHost();
            LogUtilHt.d("url：" + url);
            binding.webView.loadUrl(url.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            toastShow(e.getMessage());
        }

        LogUtilHt.d("web内核型号：" + binding.webView.getSettings().getUserAgentString());
        // Registers this instance as the push target; restartWithPush and pushToH5Delayed then
        // deliver push messages to this page.
        PushMessageService.webActivity = this;
    }

    /**
     * 添加JavaScript接口
     */
    public final void addJsInterface() {
        // The name "js_yy" is the global object the page calls; every js_yy call goes through
        // jsCall.
        binding.webView.addJavascriptInterface(new TsJavascriptInterface(jsCall, this), "js_yy");
    }

    /**
     * 设置WebChromeClient，处理JS对话框、文件选择等
     */
    public final void setupWebChromeClient() {
        binding.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The WebView argument is passed on as null, and the default handling is used for
                // the dialog.
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            /**
             * 处理文件选择请求
             * @param webView      WebView实例
             * @param filePathCallback 文件选择回调
             * @param fileChooserParams 文件选择参数
             * @return 是否处理文件选择请求
             */
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {

                // Returning true claims the chooser request; the callback is not invoked here.
                return true;
            }

            /**
             * 当请求显示自定义视图时触发
             * @param view           需要显示的视图
             * @param callback       用于退出自定义视图的回调
             */
            @Override
            public void onShowCustomView(View view,
                                         WebChromeClient.CustomViewCallback callback) {

            }

            /**
             * 当请求隐藏自定义视图时触发
             */
            @Override
            public void onHideCustomView() {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

        });
    }

    @Override
    public void onDestroy() {
        // The service is unbound after the base teardown. The system TTS engine is stopped and
        // shut down, while the cloud synthesizer is only told to stop speaking.
        super.onDestroy();
        unbindService(penServiceConnection);
        // 关闭语音引擎
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the screen on only while this page is in the foreground; onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String toolBarTitle = getIntent().getStringExtra("titleTxt");
        if (!TextUtils.isEmpty(toolBarTitle)) {
            immerseAndSetStatus(R.color.white, true);
        }
        // Cleared before any replay, so pen callbacks from now on go straight to the page.
        stopped = false;
        registerAiRuiCallback();
        // 从本页打开的页面关闭后，笔事件重新交给本页
        if (penService != null && penService.listener != penEventListener) {
            penService.setListener(penEventListener);
        }
        // 补发停止期间缓存的实时点数据
        if (realtimeBuffer != null && realtimeBuffer.size() != 0) {
            // The buffered points are replayed 500 ms after resume rather than at once.
            new Handler(Looper.getMainLooper()).postDelayed(this::replayRealtimePoints, 500);
        }

        // Tells the page the app became active; any pending bean is then queued behind it in the
        // UI queue.
        evaluateJs(presenter.backToH5ForAppBecomeActive());
        if (pendingBean != null) {
            sendCommonToH5(pendingBean);
        }
    }

    /**
     * Called 500 ms after restartWithPush starts the activity, and wraps the push text in
     * presenter script.
     */
    public final void pushToH5Delayed(String pushMessage) {
        evaluateJs(presenter.backToH5ForPush(pushMessage));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The buffer is emptied at each stop, so after a resume it holds only points that arrived
        // during the latest stop.
        realtimeBuffer.clear();
        stopped = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void replayRealtimePoints() {
        // Each buffered list goes back through backToH5ForReceivePoints as a realtime call, so
        // replays are spaced by the UI queue like live points.
        for (List<PointData> realtimePoints : realtimeBuffer) {
            backToH5ForReceivePoints(realtimePoints, "receivedRealtimePoints");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtilHt.d("onActivityResult, requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Only a successful result for request code 1001 is handled; a null data intent under that
        // code shows a failure toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            if (data != null) {
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                // 处理选择的图片
                if (CollectionUtils.isNotEmpty(result)) {
                    // needUpload "true" sends the files to uploadImages, and the page then
                    // receives file ids. Otherwise each image is compressed to Base64 using the
                    // bean's size value, and the results are joined with commas.
                    if (Objects.equals(imagePickerBean != null ? imagePickerBean.getNeedUpload() : "", "true")) {
                        uploadImages(result);
                    } else if (imagePickerBean != null) {
                        boolean cut = Objects.equals(imagePickerBean.getAllowCrop(), "true");
                        String imgArray64Base = "";
                        for (int i = 0; i < result.size(); i++) {
                            LocalMedia media = result.get(i);
                            // 获取图片路径
                            String imagePath = media.getRealPath();
                            // With allowCrop "true" the cropped file is encoded instead of the
                            // original path.
                            if (cut) {
                                imagePath = media.getCutPath();
                            }
                            try {
                                // An image that fails with IOException is skipped, so the joined
                                // string can hold fewer entries than the pick returned.
                                imgArray64Base += ImageCompressUtil.toBase64(imagePath, Integer.parseInt(imagePickerBean.getSize())) + ",";
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Removes the trailing comma; for two images "A,B," becomes "A,B".
                        if (imgArray64Base.length() > 0) {
                            imgArray64Base = imgArray64Base.substring(0, imgArray64Base.length() - 1);
                        }
                        if (imagePickerBean != null) {
                            // needCut "true" sends the string in chunked frames through
                            // backToH5ForImagePickerBase64; otherwise it goes to the page in a
                            // single call.
                            if (Objects.equals(imagePickerBean.getNeedCut(), "true")) {
                                backToH5ForImagePickerBase64(imagePickerBean, imgArray64Base);
                            } else {
                                backToH5ForImagePicker(imagePickerBean, imgArray64Base);
                            }
                        }
                    }
                }
            } else {
                ToastUtils.showShort("更改图片失败");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press shows the prompt and sets the flag, and a second press exits. Pages
        // opened with canForceBackToPrePage exit at once. Tapping the prompt clears the flag.
        if (exitPromptShown || canForceBackToPrePage) {
            super.onBackPressed();
            return;
        }
        exitPromptShown = true;
        DialogShowMsg showMsgView = new DialogShowMsg(activity, "再按一次即可退出练字");
        showMsgView.setAdapterClick(v -> exitPromptShown = false);

        new XPopup.Builder(activity)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        // Back while the prompt is open re-enters this method with the flag
                        // already set, so it goes straight to super and the activity exits.
                        WebBrowActivity.this.onBackPressed();
                        return super.onBackPressed(popupView);
                    }
                })
                .dismissOnBackPressed(Boolean.TRUE)
                .dismissOnTouchOutside(Boolean.TRUE)
                .hasShadowBg(Boolean.FALSE)
                .asCustom(showMsgView)
                .show();
    }

    @Override
    public void setContentViewByBinding(int contentResId) {
        binding = (DeviceControlBinding) getContentViewByBinding(contentResId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Uses the cloud engine with volume, pitch and speed defaulting to "50" when blank. Any
     * controlParam other than "start", or empty text with "start", stops current speech instead.
     */
    public final void speak(String text, String speaker, String volume, String pitch, String speed, String controlParam) {
        //正常播放
        if (controlParam.equals("start") && !StringUtils.isEmpty(text)) {
            // 设置合成引擎类型为云端
            speechSynthesizer.setParameter("engine_type", "cloud");
            speechSynthesizer.setParameter("volume", StringUtils.isEmpty(volume) ? "50" : volume);
            speechSynthesizer.setParameter("pitch", StringUtils.isEmpty(pitch) ? "50" : pitch);
            speechSynthesizer.setParameter("speed", StringUtils.isEmpty(speed) ? "50" : speed);
            speechSynthesizer.setParameter("voice_name", speaker);
            speechSynthesizer.startSpeaking(text, new SynthesizerListener() {
                @Override
                public void onSpeakBegin() {
                }

                @Override
                public void onSpeakPaused() {
                }

                @Override
                public void onSpeakResumed() {
                }

                @Override
                public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
                }

                @Override
                public void onSpeakProgress(int percent, int beginPos, int endPos) {
                }

                @Override
                public void onCompleted(SpeechError error) {
                }

                @Override
                public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                }
            });
        } else {
            speechSynthesizer.stopSpeaking();
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses the existing instance when one is on the stack. The push is
     * delivered 500 ms later to this instance, not to any newly created one.
     */
    public void restartWithPush(Context context, String pushMessage) {
        Intent intent = new Intent(context, WebBrowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            pushToH5Delayed(pushMessage);
        }, 500);
    }


    public final void initTextToSpeech(Context context) {
        // Engine start-up is asynchronous; onSpeechInit only reports a failure with a toast.
        tts = new TextToSpeech(context, status -> onSpeechInit(status));
    }

    public final void initSpeechSynthesizer(Context context) {
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(context, status -> onSynthesizerInit(status));
    }

    private void onSynthesizerInit(int status) {
        // A non-zero status means the synthesizer failed to start, and only a debug log is
        // written.
        if (status != 0) {
            logDebug("TextToSpeech ", "讯飞初始化失败 code = " + status + "，请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
        }
    }

    /**
     * Any speech in progress is stopped, and QUEUE_FLUSH replaces it. Blank pitch or rate counts
     * as 1.0 and values below 0.1 are raised to 0.1, so "0" gives 0.1. The volume is halved, so
     * blank or "1.0" plays at 0.5.
     */
    public final void speakText(String content, String volume, String pitch, String rate) {
        if (tts != null && !TextUtils.isEmpty(content)) {
            tts.stop();
            float p = Float.parseFloat(pitch.isEmpty() ? "1.0" : pitch);
            if (p < 0.1) {
                p = 0.1f;
            }
            tts.setPitch(p);

            float s = Float.parseFloat(rate.isEmpty() ? "1.0" : rate);
            if (s < 0.1) {
                s = 0.1f;
            }
            tts.setSpeechRate(s);
            Bundle b = new Bundle();
            b.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Float.parseFloat(volume.isEmpty() ? "1.0" : volume) / 2);
            tts.speak(content, TextToSpeech.QUEUE_FLUSH, b, null);
        }
    }

    /**
     * 是否显示提示“再按一次即退出练字”
     */
    public boolean exitPromptShown = false;

    public final void logDebug(String tag, String message) {
        LogUtilHt.d(tag, message);
    }

    private void onSpeechInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            toastShow("文本转语音初始化失败");
        }
    }

    /**
     * 连接蓝牙笔
     */
    private void onConnectPenClick(View view) {
        ParamFromH5Bean h5Bean = new ParamFromH5Bean();
        // The fixed pageUrl "www" marks these as native-button requests; the mac is whichever pen
        // was discovered last and may be null before any scan.
        h5Bean.setPageUrl("www");
        h5Bean.setAction("connect");
        h5Bean.setMac(currentPenMac);
        jsCall.connectPen(h5Bean);
    }

    /**
     * 断开蓝牙笔
     */
    private void onDisconnectPenClick(View view) {
        ParamFromH5Bean h5Bean = new ParamFromH5Bean();
        h5Bean.setPageUrl("www");
        h5Bean.setAction("disconnect");
        jsCall.connectPen(h5Bean);
    }


    /**
     * 横版模式
     */
    private void onLandscapeClick(View view) {
        // Landscape also makes the window full-screen and adjusts the status-bar spacer;
        // onPortraitClick below undoes both.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setStatusBarSpace(binding.statusBarSpace, true);
    }

    /**
     * 竖版模式
     */
    private void onPortraitClick(View view) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置为竖屏模式
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setStatusBarSpace(binding.statusBarSpace, false);
    }

    /**
     * 播放
     */
    private void onPlayClick(View view) {
        ParamFromH5Bean h5Bean = new ParamFromH5Bean();
        // All four playback buttons target the same sound name and differ only in the action
        // string.
        h5Bean.setName("home_step6");
        h5Bean.setAction("play");
        jsCall.playSound(h5Bean);
    }

    /**
     * 暂停
     */
    private void onPauseClick(View view) {
        ParamFromH5Bean h5Bean = new ParamFromH5Bean();
        h5Bean.setName("home_step6");
        h5Bean.setAction("pause");
        jsCall.playSound(h5Bean);
    }

    /**
     * 停止
     */
    private void onStopClick(View view) {
        ParamFromH5Bean h5Bean = new ParamFromH5Bean();
        h5Bean.setName("home_step6");
        h5Bean.setAction("stop");
        jsCall.playSound(h5Bean);
    }

    /**
     * 继续
     */
    private void onContinueClick(View view) {
        ParamFromH5Bean h5Bean = new ParamFromH5Bean();
        h5Bean.setName("home_step6");
        h5Bean.setAction("continue");
        jsCall.playSound(h5Bean);
    }

    /**
     * 亮屏
     */
    private void onLightOnClick(View view) {
        ParamFromH5Bean h5Bean = new ParamFromH5Bean();
        h5Bean.setAction("on");
        jsCall.setScreenLightUpState(h5Bean);
    }

    /**
     * 灭屏
     */
    private void onLightOffClick(View view) {
        ParamFromH5Bean h5Bean = new ParamFromH5Bean();
        h5Bean.setAction("off");
        jsCall.setScreenLightUpState(h5Bean);
    }

    /**
     * 返回
     */
    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * 处理键盘布局变化
     */
    private void onKeyboardLayoutChanged() {
        // keypadHeight is the root height minus the bottom of the visible frame. A gap above 15%
        // of the root counts as an open keyboard. For a root of 2000, a bottom at 1200 gives 800 >
        // 300, so the WebView gets an 800 px bottom margin. A bottom at 1950 gives 50, and the
        // margin returns to 0.
        Rect r = new Rect();
        binding.webView.getWindowVisibleDisplayFrame(r);
        int screenHeight = binding.webView.getRootView().getHeight();
        int keypadHeight = screenHeight - r.bottom;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.webView.getLayoutParams();
        if (keypadHeight > screenHeight * 0.15) {
            // Keyboard is opened
            params.bottomMargin = keypadHeight;
        } else {
            // Keyboard is closed
            params.bottomMargin = 0;
        }
        binding.webView.setLayoutParams(params);
    }

    /**
     * 绑定账号
     */
    private void onBindingClick(View v) {
        // Passes a null bean; jsCall.accountBinding has to handle the missing request.
        jsCall.accountBinding(null);
    }

    /**
     * 搜索蓝牙笔
     */
    private void onSearchClick(View v) {
        ParamFromH5Bean h5Bean = new ParamFromH5Bean();
        h5Bean.setPageUrl("www");
        jsCall.searchPen(h5Bean);
    }

    /**
     * 停止搜索
     */
    private void onStopSearchClick(View v) {
        ParamFromH5Bean h5Bean = new ParamFromH5Bean();
        h5Bean.setPageUrl("www");
        jsCall.stopSearch(h5Bean);
    }


    public void showLoading(boolean isShow) {
        // The loading popup is created lazily on first use and reused afterwards; page start shows
        // it and page finish dismisses it.
        if (null == loadingPopup) {
            loadingPopup = new XPopup.Builder(activity).asLoading("");
        }
        if (isShow) {
            loadingPopup.show();
        } else {
            loadingPopup.dismiss();
        }
    }

    @Override
    public Activity getHostActivity() {
        return this.activity;
    }

    @Override
    public void syncOfflineSuccess() {
        // The companion flag persists beyond this dialog instance, so a dialog re-created by
        // showSyncDialog after rotation opens in its completed state.
        DialogSynOfflineData.Companion.setHasCompleted(true);
        if (syncOfflineDialog != null
                && syncOfflineDialog.isShow()) {
            syncOfflineDialog.onSyncComplete();
        }
    }

    public final ServiceConnection penServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Runs on the main thread after bindService; from here on penService is non-null, and
            // pen events go to penEventListener.
            logDebug("blueDelegate ", "onServiceConnected ");
            penService = ((PenServiceBinder) service).getService();
            penService.setListener(penEventListener);
        }
    };


    @Override
    public float statusBarHeight() {
        return getStatusBarHeight();
    }

    @Override
    public void onUploadDataCompleted(String content) {
        // The collected strokes are replaced with an empty list before the result goes to the
        // page, so the next sync starts empty.
        offlineStrokes = new ArrayList<>();
        backToH5ForSendUploadResult(content);
    }

    @Override
    public void showOfflineSize(String size) {
        // Delegates to onUploadDataCompleted, so it also discards the collected strokes.
        onUploadDataCompleted(size);
    }

    @Override
    public void dismissLoading() {
        syncOfflineSuccess();
    }

    /**
     * Runs on the stroke queue after every earlier batch was added. With nothing collected it
     * returns without a request. Plain pages receive the bare list as JSON, while cloud-note pages
     * (isCloud) receive it wrapped as {"strokeList": [...]}.
     */
    private void sendOfflineStrokes() {
        if (offlineStrokes == null || offlineStrokes.isEmpty()) {
            return;
        }
        LogUtilHt.d("offLineData", "isCloud:" + isCloud);
        if (!isCloud) {
            String json = new Gson().toJson(offlineStrokes);
            LogUtilHt.d("offLineData", json);
            presenter.loadOfflineDetail(activity, json);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("strokeList", offlineStrokes);
            String json = new Gson().toJson(map);
            LogUtilHt.d("offLineData", json);
            presenter.loadOfflineDetailCloud(activity, json);
        }
    }

    // 蓝牙笔状态监听
    public PenEventListener penEventListener = new PenEventListener() {

        // 实时数据
        @Override
        public void notifyRealtimePointData(List<PointData> strokesList, int packages) {
            // Most callbacks in this listener return at once while AiRuiManager reports
            // penConnected, so this page ignores the pen then. While the page is stopped, realtime
            // strokes are buffered for replay on resume rather than evaluated.
            if (AiRuiManager.getInstance(WebBrowActivity.this).penConnected) return;
            logDebug("blueDelegate ", "\u5b9e\u65f6\u6570\u636e\u4f20\u9001\u6765\u4e86");
            if (stopped) {
                realtimeBuffer.add(strokesList);
            } else {
                backToH5ForReceivePoints(strokesList, "receivedRealtimePoints");
            }
        }

        @Override
        public void notifyBattery(int battery) {
            if (AiRuiManager.getInstance(WebBrowActivity.this).penConnected) return;
            logDebug("blueDelegate ", "notifyBattery \u7535\u91cf " + battery);
            // The battery level goes to the page as a decimal string, e.g. 87 becomes "87".
            backToH5ForBatteryInfo("" + battery);
        }

        @Override
        public void accelerometerDataSendFromPenOnXYZ(float x, float y, float z, int tiltAngle) {
            logDebug("blueDelegate ", "accelerometerDataSendFromPenOnXYZ  accelerometer\u52a0\u901f\u5ea6 x=" + x + " y=" + y + " z=" + z + " \u89d2\u5ea6=" + tiltAngle);
        }

        @Override
        public void notifyDidDiscoverWithPen(Pen pen, int rssiValue) {
            // Discovery results are deduplicated by substring match on penListText, so each
            // address is reported once per page instance. The uuid removes both ASCII and
            // full-width colons, so "AA:BB:CC" becomes "AABBCC".
            String penMac = pen.getAddress();
            if (!penListText.contains(penMac)) {
                currentPenMac = penMac;
                penListText += (penMac + "\n");
                binding.device.setText(penListText);

                // isConnected is true only when this address equals the MAC PenManager reports as
                // connected.
                backToH5ForSearchPen(searchBean, pen.getName(), penMac, penMac.replace(":",
                        "").replace("\uff1a", ""), PenManager.getConnectedMac().equals(penMac));
            }
            logDebug("blueDelegate ", "didDiscoverWithPen " + pen.getAddress() + "  " + rssiValue + "  " + pen.getName());
        }


        @Override
        public void notifyDidConnectWithPen(Pen pen, int status, int newState) {
            if (AiRuiManager.getInstance(WebBrowActivity.this).penConnected) return;

            // Sync mode is set to 0 on each new connection; a success reply goes to the page only
            // if it sent a connect request.
            PenManager.setDataSyncMode(WebBrowActivity.this, 0);
            if (connectBean != null) backToH5ForConnectPen(connectBean, "success", "");
            logDebug("blueDelegate ", "didConnect  connect " + PenManager.getConnectState(getApplicationContext()));
            logDebug("blueDelegate ", "didConnect  智能笔蓝牙连接成功 " + PenManager.getConnectedMac());
            AiRuiManager.getInstance(WebBrowActivity.this).penConnected = false;
        }

        @Override
        public void notifyDidDisconnectWithPen(Pen pen, int status, int newState) {
            // A fresh bean copies the page URL and mac from connectBean, so the page gets a
            // "disconnect" action with the same success status and a reason string.
            if (AiRuiManager.getInstance(WebBrowActivity.this).penConnected || connectBean == null) return;
            ParamFromH5Bean h5Bean = new ParamFromH5Bean();
            h5Bean.setPageUrl(connectBean.getPageUrl());
            h5Bean.setMethod("connectPen");
            h5Bean.setAction("disconnect");
            h5Bean.setMac(connectBean.getMac());
            backToH5ForConnectPen(h5Bean, "success", "连接断开");

            logDebug("blueDelegate ", "didDisconnect连接断开  " + PenManager.getConnectedMac() + status + "  " + newState);
        }


        @Override
        public void notifyBatteryChargeState(int state) {
            logDebug("blueDelegate ", "notifyChargeState " + state);
        }


        @Override
        public void notifyOfflineBatchPointData(List<PointData> list, int weight) {

            // Batches whose first point's tilt PenPointUtils.isIgnored accepts are dropped whole.
            // The first batch after a sync begins opens the progress dialog once, because
            // offlineSyncPending is cleared here.
            if (AiRuiManager.getInstance(WebBrowActivity.this).penConnected) return;
            //接收到离线数据

            if (list != null && list.size() != 0) {
                PointData data = list.get(0);
                if(PenPointUtils.isIgnored(data.getTilt()))  return;
            }
            if (offlineSyncPending) {
                offlineSyncPending = false;
                if (syncOfflineDialog == null || !syncOfflineDialog.isShow()) {
                    syncOfflineDialog = DialogSynOfflineData.Companion.show(getThisActivity(), false);
                }
            }

            logDebug("blueDelegate ", "notifyOfflineBatchPointData  剩余包数 " + weight);
            // The batch method name makes backToH5ForReceivePoints collect these points into
            // offlineStrokes instead of sending them to the page.
            backToH5ForReceivePoints(list, "receivedBatchPoints");
        }

        // 同步完成
        @Override
        public void notifySyncComplete() {
            if (AiRuiManager.getInstance(WebBrowActivity.this).penConnected) return;

            logDebug("blueDelegate ", "notifySyncComplete  同步完成 ");
            // Upload is queued on the stroke queue rather than run directly, so every batch queued
            // before this point is in offlineStrokes when sendOfflineStrokes runs.
            PenManager.setDataSyncMode(WebBrowActivity.this, 0);
            enqueueSpeakTask(() -> {
                sendOfflineStrokes();
            });
        }

        //正在书写时。批量数据传送过来了
        @Override
        public void notifyWrittingBatchPointData(List<PointData> list) {
            if (AiRuiManager.getInstance(WebBrowActivity.this).penConnected) return;
            // Takes the same tilt filter and first-batch dialog step as offline batches, and also
            // ends up in offlineStrokes.
            if (list != null && list.size() != 0) {
                PointData data = list.get(0);
                if(PenPointUtils.isIgnored(data.getTilt()))  return;
            }
            if (offlineSyncPending) {
                offlineSyncPending = false;
                if (syncOfflineDialog == null || !syncOfflineDialog.isShow()) {
                    syncOfflineDialog = DialogSynOfflineData.Companion.show(getThisActivity(), false);
                }
            }
            logDebug("blueDelegate ", "notifyWrittingBatchPointData 连接状态下，批量数据传递来了");
            backToH5ForReceivePoints(list, "receivedBatchPoints");
        }

        @Override
        public void notifyCameraState() {
            logDebug("blueDelegate ", "notifyCameraState  摄像头被遮挡 ");
        }

        @Override
        public void unSynchronizedDataWithPercentage(float percentage) {
            if (AiRuiManager.getInstance(WebBrowActivity.this).penConnected) return;
            logDebug("blueDelegate ", "unSynchronizedDataWithPercentage 已使用 百分之  " + percentage + "  ");
            // A non-zero amount of stored data starts the offline sync and arms
            // offlineSyncPending, so the first batch that follows opens the progress dialog.
            if (percentage != 0) {
                PenManager.startOfflineSync(WebBrowActivity.this);
                offlineSyncPending = true;
            }
        }

        @Override
        public void notifyDataSynchronizationMode(int mode) {
            logDebug("blueDelegate ", "notifyDataSynchronizationMode  mode " + mode);
        }

        @Override
        public void notifyModel(String mode) {
            logDebug("blueDelegate ", "notifyModel  型号 " + mode);
        }

        @Override
        public void notifyBatchPointData(List<PointData> pointDrawArray) {
            if (AiRuiManager.getInstance(WebBrowActivity.this).penConnected){
                return;
            }

            logDebug("blueDelegate ", "pointDrawArray  data  notifyBatchPointData ");
            // Only logs each point's fields; this callback sends nothing to the page.
            for (int i = 0; i < pointDrawArray.size(); i++) {
                logDebug("blueDelegate ", "data  notifyBatchPointData  time_stamp " + pointDrawArray.get(i).getTilt() + "  " + pointDrawArray.get(i).getTimestamp()
                        + " paper_type " + pointDrawArray.get(i).getIndex() + " linewidth " + pointDrawArray.get(i).getPressure() + " stroke_start " + pointDrawArray.get(i).isEraser()
                        + " x " + pointDrawArray.get(i).getX() + " y " + pointDrawArray.get(i).getY() + " Page_no " + pointDrawArray.get(i).getTimestamp() + " islast " + pointDrawArray.get(i).isTouching() + " Isvirtual " + pointDrawArray.get(i).isValid());
            }
        }

        @Override
        public void notifyBoundMobile(String phoneNumber) {
            if (AiRuiManager.getInstance(WebBrowActivity.this).penConnected) return;

            logDebug("blueDelegate ", "notifyBoundMobile 连接失败  笔已经被尾号是 " + phoneNumber + "手机号绑定了。");

            // The pen is bound to another phone; the user sees the number tail from the callback,
            // and the pen is disconnected.
            toastShow("连接失败，笔已经被尾号是" + phoneNumber + "的手机绑定了。");
            PenManager.disconnect(WebBrowActivity.this);
        }

        @Override
        public void notifyContinueToUseSuccess() {
            logDebug("blueDelegate ", "notifyContinueToUseSuccess 连接笔成功时会回调");
        }

        @Override
        public void notifyContinueToUseFail() {
            logDebug("blueDelegate ", "notifyContinueToUseFail 应该是连接失败时有回调吧");

        }

        @Override
        public void notifyFirmwareWithNewVersion(String currentVersion_fileName) {
            if (AiRuiManager.getInstance(WebBrowActivity.this).penConnected) return;

            // Takes the text after the last "-", e.g. "fw-1.2.3" gives "1.2.3"; with no "-",
            // lastIndexOf gives -1 and the whole string is kept.
            String version = currentVersion_fileName.substring(currentVersion_fileName.lastIndexOf("-") + 1);
            logDebug("blueDelegate ", "notifyFirmwareWithNewVersion 固件版本号  " + currentVersion_fileName + "  " + version);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A visible sync dialog is dismissed and re-created 500 ms later so it lays out for the
        // new orientation, keeping its completed state.
        if (syncOfflineDialog != null
                && syncOfflineDialog.isShow()) {
            syncOfflineDialog.dismiss();
            new Handler(getMainLooper()).postDelayed(this::showSyncDialog, 500);
        }
        // Only the landscape and portrait values send a rotate reply; any other orientation sends
        // nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                evaluateJs(presenter.backToH5ForRotateComplete("landscape"));
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                evaluateJs(presenter.backToH5ForRotateComplete("portrait"));
            default:
                break;
        }
    }

    private void showSyncDialog() {
        DialogSynOfflineData.Companion companion = DialogSynOfflineData.Companion;
        // The completed flag from the companion decides whether the new dialog opens as finished
        // or in progress.
        syncOfflineDialog = companion.show(getThisActivity(), companion.getHasCompleted());
    }

    /**
     * Each image is sent to a four-thread pool. totalCount goes down on every success or error,
     * and when it reaches 0 the pool is shut down, the collected file ids are sent joined by
     * commas, and the overlay is hidden. With three images and one failure, the page receives two
     * ids.
     */
    public final void uploadImages(List<LocalMedia> result) {
        final UploadImgListener listener = new UploadImgListener() {
            int successCount = 0;
            int errorCount = 0;
            int totalCount = result.size();
            final ArrayList<String> imgStr = new ArrayList<>();

            private void checkComplete() {
                if (totalCount == 0) {
                    if (uploadExecutor != null) {
                        uploadExecutor.shutdown();
                        uploadExecutor = null;
                    }
                    backToH5ForImagePicker(imagePickerBean, String.join(",", imgStr));
                    preLoadingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onUploadSuccess(UploadResultBean resultBean) {
                successCount++;
                totalCount--;
                imgStr.add(resultBean.getFileId());
                checkComplete();
            }

            @Override
            public void onError(Response<JavaBaseBean<UploadResultBean>> response, String exception) {
                errorCount++;
                totalCount--;
                checkComplete();
            }
        };

        uploadExecutor = Executors.newFixedThreadPool(4);
        preLoadingLayout.setVisibility(View.VISIBLE);
        // allowCrop picks the cropped file instead of the original path, the same rule as the
        // Base64 path.
        boolean cut = Objects.equals(imagePickerBean.getAllowCrop(), "true");
        for (int i = 0; i < result.size(); i++) {
            String imagePath = result.get(i).getRealPath();
            if (cut) {
                imagePath = result.get(i).getCutPath();
            }
            if (uploadExecutor != null) {
                uploadExecutor.execute(new ImageUploadTask(this, imagePath, listener));
            }
        }
    }

    /**
     * Both queues below run on the main looper; the handlers only differ in which queue posts to
     * them.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public long lastUiTaskTime = 0;

    /**
     * Minimum spacing between UI tasks. If a task finished at t=1000 and the next is checked at
     * t=1020, the gap of 20 is below 50, so it waits the full 50 ms and runs near t=1070.
     */
    public final long uiTaskDelayMs = 50; // 每个任务之间的最小间隔时间

    public final Queue<Runnable> uiTaskQueue = new LinkedList<>();

    /**
     * Calls from other threads are re-posted to the main thread, so the queue is only touched
     * there. The head of the queue is the task in flight and is removed only after it runs, so a
     * new chain starts only when the queue was empty.
     */
    public void enqueueUiTask(Runnable task) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> enqueueUiTask(task));
            return;
        }
        uiTaskQueue.offer(task);
        if (uiTaskQueue.size() == 1) {
            runNextUiTask();
        }
    }


    public Handler speakHandler = new Handler(Looper.getMainLooper());

    /**
     * Cleared while a stroke-queue task is posted or running, so a second call to runNextSpeakTask
     * cannot start a parallel task.
     */
    public boolean speakTaskIdle = true;

    public final Queue<Runnable> speakTaskQueue = new LinkedList<Runnable>();

    /**
     * Same thread hop and start-on-first-entry rule as enqueueUiTask, but tasks run back to back
     * with no minimum delay.
     */
    public void enqueueSpeakTask(Runnable task) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            speakHandler.post(() -> enqueueSpeakTask(task));
            return;
        }
        speakTaskQueue.offer(task);
        if (speakTaskQueue.size() == 1) {
            runNextSpeakTask();
        }
    }

    public final void runNextSpeakTask() {
        if (!speakTaskQueue.isEmpty() && speakTaskIdle) {
            speakTaskIdle = false;
            // The task is peeked, not removed, so the queue stays non-empty and enqueueSpeakTask
            // won't start a second chain meanwhile.
            Runnable task = speakTaskQueue.peek();
            speakHandler.post(() -> {
                runSpeakTask(task);
            });
        }
    }

    public final void runNextUiTask() {
        if (!uiTaskQueue.isEmpty()) {
            // The delay is either 0 or the full 50 ms, never the remainder of the interval.
            long delay = System.currentTimeMillis() - lastUiTaskTime >= uiTaskDelayMs ? 0 : uiTaskDelayMs;
            Runnable task = uiTaskQueue.peek();
            mainHandler.postDelayed(() -> {
                runUiTask(task);
            }, delay);
        }
    }

    private void runSpeakTask(Runnable task) {
        if (task != null) {

            task.run();
        }
        // The queue head is removed and the idle flag reset only after the task returns, then the
        // next task is started.
        speakTaskQueue.poll();
        speakTaskIdle = true; // 标记为空闲状态
        runNextSpeakTask(); // 立即执行下一个任务
    }

    private void runUiTask(Runnable task) {
        if (task != null) {
            task.run();
        }
        uiTaskQueue.poll();
        // The finish time of this task is what runNextUiTask measures the 50 ms gap against.
        lastUiTaskTime = System.currentTimeMillis();
        runNextUiTask(); // 执行下一个任务

    }

    public final void sendCommonToH5(ParamFromH5Bean bean) {
        enqueueUiTask(() -> sendCommonResultToH5(bean));
    }

    private void sendCommonResultToH5(ParamFromH5Bean bean) {
        evaluateJs(presenter.backToH5Common(bean));
        // Clearing here stops onResume from sending the same bean again.
        pendingBean = null;
    }

    public final void enqueueBindSuccess() {
        enqueueUiTask(this::sendBindSuccessToH5);
    }

    private void sendBindSuccessToH5() {
        evaluateJs(presenter.backToH5ForBindSuccess());
    }

    @Keep
    private void backToH5ForConnectPen(ParamFromH5Bean h5Bean, String connectType, String
            disconnectReason) {
        enqueueUiTask(() -> sendConnectPenToH5(h5Bean, connectType, disconnectReason));

    }

    private void sendConnectPenToH5(ParamFromH5Bean bean, String connectType, String disconnectReason) {
        evaluateJs(presenter.backToH5ForConnectPen(bean, connectType, disconnectReason));
    }

    @Keep
    private void backToH5ForImagePicker(ParamFromH5Bean bean, String str) {
        enqueueUiTask(() -> sendImagePickerToH5(bean, str));
    }

    private void sendImagePickerToH5(ParamFromH5Bean bean, String str) {
        evaluateJs(presenter.backToH5ForImagePicker(bean, str));
    }

    @Keep
    private void backToH5ForImagePickerBase64(ParamFromH5Bean paramFromH5Bean, String imgArray64Base) {
        // Splits the comma-joined images and queues each as frames of 102400 characters.
        // totalFrames rounds up, and frame indices run from 0 through totalFrames inclusive. An
        // image of 250000 characters gives totalFrames 3 and four queued calls numbered 0 to 3,
        // each spaced by the UI queue.
        String[] imgArray = imgArray64Base.split(",");
        int chunkSize = 1024 * 100;
        for (int imagePosition = 0; imagePosition < imgArray.length; imagePosition++) {
            String imgStr = imgArray[imagePosition];
            int totalLength = imgStr.length();
            int totalFrames = (int) Math.ceil((double) totalLength / chunkSize);
            for (int currentFrame = 0; currentFrame <= totalFrames; currentFrame++) {
                // Copies into effectively final locals so each lambda captures its own frame and
                // image index.
                int frame = currentFrame;
                int position = imagePosition;
                enqueueUiTask(() -> sendImagePickerBase64ToH5(paramFromH5Bean, frame,
                        totalFrames, chunkSize, totalLength, position, imgStr, imgArray));
            }
        }

    }

    private void sendImagePickerBase64ToH5(ParamFromH5Bean paramFromH5Bean,
                                           int currentFrame,
                                           int totalFrames,
                                           int chunkSize,
                                           int totalLength,
                                           int imagePosition,
                                           String imgStr,
                                           String[] imgArray) {
        evaluateJs(presenter.backToH5ForImagePickerBase64(paramFromH5Bean,
                currentFrame,
                totalFrames,
                chunkSize,
                totalLength,
                imagePosition,
                imgStr,
                imgArray.length));
    }


    @Keep
    void backToH5ForLoginInfo() {
        LoginBean loginBean = UserInstance.getInstance().getLoginBean();
        // Without a stored login, nothing is sent to the page.
        if (loginBean == null) {
            return;
        }
        enqueueUiTask(() -> sendLoginInfoToH5(loginBean));
    }

    private void sendLoginInfoToH5(LoginBean loginBean) {
        evaluateJs(presenter.backToH5ForLoginInfo(loginBean));
    }

    @Keep
    private void backToH5ForReceivePoints(List<PointData> drawArray,String method) {
        // Realtime points go straight to the page through the UI queue. Any other method name adds
        // the points to offlineStrokes on the stroke queue, where they wait for sync completion.
        if(method.equals("receivedRealtimePoints")){
            enqueueUiTask(() -> sendReceivedPointsToH5(drawArray, method));
        }else{
            enqueueSpeakTask(() -> {
                addStrokesToOffline(drawArray);
            });
        }

    }

    /**
     * 把  PointData 转换成 离线数据格式。
     * @param mPointArray
     */
    private void addStrokesToOffline(List<PointData> mPointArray) {
        // Each call converts one batch into a single inner list of HtPointData, so offlineStrokes
        // holds one entry per received batch.
        List<HtPointData> strokePointDatas = new ArrayList<>();
        for (PointData point : mPointArray) {
            HtPointData pointData = new HtPointData().build(point);
            strokePointDatas.add(pointData);
        }
        offlineStrokes.add(strokePointDatas);

    }


    private void sendReceivedPointsToH5(List<PointData> drawArray, String method) {
        evaluateJs(presenter.backToH5ForReceivePoints(drawArray,method));
    }


    @Keep
    void backToH5ForSaveImageToPhotosAlbum(ParamFromH5Bean bean) {
        // A reply is sent only when the request carried a non-empty page URL, and it bypasses the
        // UI queue.
        if (!bean.getPageUrl().isEmpty()) {
            evaluateJs(presenter.backToH5ForSaveImageToPhotosAlbum(bean));
        }
    }

    @Keep
    private void backToH5ForSearchPen(ParamFromH5Bean h5Bean, String name, String systemIdentifier, String uuid,
                                      boolean isConnected) {
        enqueueUiTask(() -> sendSearchPenToH5(h5Bean, name, systemIdentifier, uuid, isConnected));
    }

    private void sendSearchPenToH5(ParamFromH5Bean bean, String name, String systemIdentifier, String uuid, boolean isConnected) {
        evaluateJs(presenter.backToH5ForSearchPen(bean, name, systemIdentifier, uuid, isConnected));
    }


    public final void backToH5ForSendUploadResult(String content) {
        enqueueUiTask(() -> sendUploadCompletedToH5(content));
    }

    private void sendUploadCompletedToH5(String content) {
        evaluateJs(presenter.backToH5ForUploadDataDidCompleted(content));
    }


    public final void sendBeanAfterDelay(ParamFromH5Bean bean) {
        // Waits 500 ms on the main thread, then sends the bean through the normal UI queue.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            sendBeanNow(bean);
        }, 500);
    }

    private void sendBeanNow(ParamFromH5Bean bean) {
        sendCommonToH5(bean);
    }

    public final void saveImageToAlbumTask(ParamFromH5Bean h5Bean) {
        // Names the file from the local time to the second, e.g. xxt_20240101120000.jpg; two saves
        // within one second get the same name. The download runs on a new thread into the public
        // DCIM directory, and FileSaveCallback handles the result.
        String fileName = "xxt_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        new Thread(() -> {
            downloadAndSaveImage(h5Bean, path, fileName);
        }).start();
    }

    private void downloadAndSaveImage(ParamFromH5Bean h5Bean, String path, String fileName) {
        FileDownloader.getInstance().download(this, h5Bean.getDownloadUrl(), path
                , fileName, new FileSaveCallback(this, path, fileName, h5Bean));
    }

    public void evaluateJs(String jsString) {
        // Safe to call from any thread; the script runs on the UI thread with a "javascript:"
        // prefix, and the result is only logged.
        runOnUiThread(() -> evaluateJsOnUiThread(jsString));
    }

    private void evaluateJsOnUiThread(String jsString) {
        binding.webView.evaluateJavascript("javascript:" + jsString, result -> logInfoToH5(jsString, result));
    }

    private void runJsOnUiThread(String jsScript) {
        // Used by the AiRui bridge; unlike evaluateJs, the script is evaluated as given, without
        // the "javascript:" prefix.
        runOnUiThread(() -> evaluateJsOnPage(jsScript));
    }

    private void evaluateJsOnPage(String jsScript) {
        binding.webView.evaluateJavascript(jsScript, result -> logInfoToH5(jsScript, result));
    }

    // 日志记录
    private static void logInfoToH5(String jsScript, String result) {
        LogUtilHt.d("info", "传给H5的信息：" + jsScript);
    }

    // 注册AiRui的JS回调
    public final void registerAiRuiCallback() {
        // Called in initData and again in every onResume, so the bridge points back at this page
        // after another screen has taken it.
        AiRuiManager.getInstance(this).setJsBridge(this::runJsOnUiThread);
    }

    public final void initLoadingView() {
        ImageView imgLoading = this.findViewById(R.id.icon_loading_h5);
        // A full clockwise turn about the image centre, 2 s per turn at constant speed, repeated
        // without end.
        RotateAnimation anim = new RotateAnimation(
                0, 360,//开始角度，结束角度，即是顺时针
                Animation.RELATIVE_TO_SELF,
                //以自身中心为旋转点
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(2000);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        imgLoading.startAnimation(anim);
        preLoadingLayout = this.findViewById(R.id.pre_loading);
    }

    /**
     * 自定义的WebViewClient，重写不同状态下的回调方法
     */
    public class BrowserWebViewClient extends WebViewClient {

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        /**
         * 当WebView加载完毕时调用
         *
         * @param view WebView实例
         * @param url  当前页面的URL
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Page finish hides the loading popup that onPageStarted showed.
            super.onPageFinished(view, url);
            LogUtilHt.d("加载完毕");
            showLoading(false);
        }

        /**
         * 当WebView开始加载页面时调用
         *
         * @param view WebView实例
         * @param url  请求的页面URL
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtilHt.d("加载开始-url" + url);
            // Each navigation re-evaluates isCloud, so the offline upload format follows the page
            // currently loading, based on "cloudnote-h5" in its URL.
            isCloud = !TextUtils.isEmpty(url) && url.contains("cloudnote-h5");
            LogUtilHt.d("加载开始-isCloud:" + isCloud);
            showLoading(true);
        }

        /**
         * 当接收到SSL证书错误时调用
         *
         * @param view    WebView实例
         * @param handler SSL错误处理器
         * @param error   SSL错误信息
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The certificate decision depends on UrlStateUtils' debug switch; in the other case
            // the default WebViewClient handling is used.
            if (UrlStateUtils.INSTANCE.isDebug()) {
                handler.proceed();// 调试环境下接受所有证书
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Crash details are read only on API 26 and newer. Memory figures are integer
            // megabytes, e.g. a maxMemory of 536870912 bytes reports 512.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean didCrash = detail.didCrash();
                String url = view != null ? view.getUrl() : "unknown";
                LogUtilHt.d("WebView 渲染进程消失，URL：" + url + "，是否崩溃：" + didCrash);
                if (didCrash) {
                    Runtime rt = Runtime.getRuntime();
                    long maxMemory = rt.maxMemory() / 1024 / 1024; // 最大内存
                    long totalMemory = rt.totalMemory() / 1024 / 1024; // 当前已分配内存
                    long freeMemory = rt.freeMemory() / 1024 / 1024; // 剩余可用内存
                    long usedMemory = totalMemory - freeMemory;
                    String memoryInfo = String.format(
                            "App内存：已用%dMB / 总共%dMB (最大%dMB)\n",
                            usedMemory, totalMemory, maxMemory);

                    // collectDeviceInfo also overwrites the device text view with its multi-line
                    // form.
                    String deviceInfo = collectDeviceInfo("WebViewRenderCrash");
                    CrashReport.postCatchedException(new Throwable("【WebView 渲染崩溃】\n崩溃页面：" + url + "\n"
                            + memoryInfo + "设备信息：" + deviceInfo));

                }
            }
            // The result of the default implementation is returned whether or not a crash was
            // reported.
            return super.onRenderProcessGone(view, detail);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Every request is handled here, so this always returns true. The two app schemes and
            // any http or https URL on another host go to an ACTION_VIEW intent, with a toast if
            // nothing handles it. Same-host and other non-http URLs load again in this WebView.
            String url = request.getUrl().toString();

            // 其他站点的网页交给浏览器打开，不在带js_yy接口的WebView里加载
            if (url.startsWith("xhsdiscover://") || url.startsWith("weixin://")
                    || (url.startsWith("http") && !Objects.equals(request.getUrl().getHost(), pageHost))) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    toastShow("未安装应用");
                    return true;
                }
            } else {
                view.loadUrl(url);
                return true;
            }
        }
    }

    /**
     * The fields are logged one per line and shown in multi-line form on the device view,
     * replacing the pen list text. The return value is a single line with "--" between fields.
     */
    public String collectDeviceInfo(String method) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String deviceName = Build.DEVICE;
        String brand = Build.BRAND;
        String product = Build.PRODUCT;
        String androidVersion = Build.VERSION.RELEASE;
        int apiLevel = Build.VERSION.SDK_INT;

        // 打印到控制台
        Log.d("TAG_Z_DeviceInfo", "Method: " + method);
        Log.d("TAG_Z_DeviceInfo", "Manufacturer: " + manufacturer);
        Log.d("TAG_Z_DeviceInfo", "Model: " + model);
        Log.d("TAG_Z_DeviceInfo", "Device Name: " + deviceName);
        Log.d("TAG_Z_DeviceInfo", "Brand: " + brand);
        Log.d("TAG_Z_DeviceInfo", "Product: " + product);
        Log.d("TAG_Z_DeviceInfo", "Android Version: " + androidVersion);
        Log.d("TAG_Z_DeviceInfo", "API Level: " + apiLevel);

        // 构造分行格式字符串
        String multiLineInfo = "-Method:" + method
                + "-Manufacturer: " + manufacturer + "\n"
                + "-Model: " + model + "\n"
                + "-Device Name: " + deviceName + "\n"
                + "-Brand: " + brand + "\n"
                + "-Product: " + product + "\n"
                + "-Android Version: " + androidVersion + "\n"
                + "-API Level: " + apiLevel;

        String singleLineInfo = "-Method:" + method
                + "Manufacturer:" + manufacturer + "--"
                + "Model:" + model + "--"
                + "Device Name:" + deviceName + "--"
                + "Brand:" + brand + "--"
                + "Product:" + product + "--"
                + "Android Version:" + androidVersion + "--"
                + "API Level:" + apiLevel;

        binding.device.setText(multiLineInfo);

        // 返回单行字符串
        return singleLineInfo;
    }

    @Keep
    private void backToH5ForBatteryInfo(String battery) {
        // Battery replies go through the UI queue like the other pen replies, so they stay ordered
        // with them.
        enqueueUiTask(() -> sendBatteryInfoToH5(battery));
    }

    private void sendBatteryInfoToH5(String battery) {
        evaluateJs(presenter.backToH5ForBatteryInfo(battery));
    }
}
