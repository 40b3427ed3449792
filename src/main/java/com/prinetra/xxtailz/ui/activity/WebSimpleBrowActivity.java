/*
 * Hosts a single WebView that opens a URL passed in by start(), and shows a title bar only when a
 * title extra is given. The base activity's hooks split the setup: initData reads the extras and
 * starts the spinner, initListener wires the back button and a keyboard-resize listener, and
 * initViews configures the WebView before it builds and loads the final URL. The logged-in user's
 * token is appended to that URL when there is one. SimpleWebViewClient keeps every navigation
 * inside the same WebView and shows or hides the loading popup as pages start and finish.
 */
package com.prinetra.xxtailz.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.DeviceControlBinding;

import com.prinetra.common_work.BaseConstants;
import com.prinetra.common_work.base_mvp.BaseMvpActivity;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.common_work.utils.UrlStateUtils;
import com.prinetra.xxtailz.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 用于打开URL，不多做处理：动态设置标题栏
 */
public class WebSimpleBrowActivity extends BaseMvpActivity<mvp.WebBrowView,
        mvp.MvpPresenter<mvp.WebBrowView>> {


    /**
     * Assigned in setContentViewByBinding; every view access in this class reads through it.
     */
    public DeviceControlBinding binding;

    /**
     * Read from the canForceBackToPrePage extra in initData; it defaults to false when the extra
     * is absent, and start() always sets it to true.
     */
    public boolean canForceBack = false;

    /**
     * Created lazily by toggleLoading on first use and reused for every later show or dismiss.
     */
    public LoadingPopupView loadingPopup;

    public ConstraintLayout preLoadingLayout;

    private void onBackClick(View view){
        onBackPressed();
    }

    /**
     * No presenter is supplied, and nothing in this class calls presenter methods.
     */
    @Override
    public mvp.MvpPresenter initPresenter() {
        return null;
    }

    /**
     * Runs on every global layout pass. The keyboard height is the root view height minus the
     * bottom of the visible window frame. With a 2000 px root and a visible bottom of 1200, the
     * gap is 800, above the 300 px threshold, so the WebView gets an 800 px bottom margin. A 100
     * px gap stays under 15% and resets the margin to 0.
     */
    private void adjustForKeyboard() {
        Rect r = new Rect();
        // 获取当前窗口在整个屏幕内的可见区域
        binding.webView.getWindowVisibleDisplayFrame(r);

        int screenHeight = binding.webView.getRootView().getHeight(); // 根视图高度
        // 计算键盘高度 = 根视图高度 - 可见区域底部的坐标y
        int keypadHeight = screenHeight - r.bottom;


        // 设置WebView的margin以调整视图
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.webView.getLayoutParams();
        if (keypadHeight > screenHeight * 0.15) { // 如果键盘高度超过屏幕15%
            layoutParams.bottomMargin = keypadHeight; // 增加底部边距
        } else {
            layoutParams.bottomMargin = 0; // 恢复底部边距
        }
        binding.webView.setLayoutParams(layoutParams);
    }



    /**
     * Launches this screen with the URL, a title and canForceBackToPrePage set to true; a null or
     * empty title leaves the action bar untouched.
     */
    public static void start(Context context,String url,String title){
        Intent intent = new Intent(context,WebSimpleBrowActivity.class);
        intent.putExtra(BaseConstants.INSTANCE.getURL(),url);
        intent.putExtra("canForceBackToPrePage",true);
        intent.putExtra("titleTxt",title);
        context.startActivity(intent);
    }


    @Override
    public void initData() {
        // The action bar is made visible only for a non-empty title; onResume tests the same extra
        // to pick the status bar style.
        String title = getIntent().getStringExtra("titleTxt");
        if(!TextUtils.isEmpty(title)){
            binding.actionBar.setVisibility(View.VISIBLE);
            binding.title.setText(title);
        }
        canForceBack = getIntent().getBooleanExtra("canForceBackToPrePage",false);
        initLoadingView();
    }

    /**
     * Spins the loading icon through one full turn every 2000 ms, at constant speed and without
     * end, around its own centre.
     */
    public final void initLoadingView(){
        ImageView view = findViewById(R.id.icon_loading_h5);

        // 创建 RotateAnimation 对象
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f,  // 开始角度
                360f, // 结束角度
                Animation.RELATIVE_TO_SELF, 0.5f, // 旋转中心点的 X 坐标（相对于自身的 50%）
                Animation.RELATIVE_TO_SELF, 0.5f  // 旋转中心点的 Y 坐标（相对于自身的 50%）
        );
        rotateAnimation.setDuration(2000); // 设置动画持续时间
        rotateAnimation.setInterpolator(new LinearInterpolator()); // 设置线性插值器（匀速旋转）
        rotateAnimation.setRepeatCount(Animation.INFINITE); // 设置重复次数为无限次

        // 开始动画
        view.startAnimation(rotateAnimation);
        preLoadingLayout = findViewById(R.id.pre_loading);
    }

    @Override
    public void setContentViewByBinding(int layoutId) {
        // The cast assumes the layout from getLayoutId inflates to DeviceControlBinding.
        binding = (DeviceControlBinding) getContentViewByBinding(layoutId);
    }

    @Override
    public void initImmersionBar() {
        immerseAndAllScreen(false);
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }


    @Override
    public void initListener() {
        // The back icon goes through onBackPressed, so it behaves like the system back key; the
        // layout listener runs adjustForKeyboard after each layout change.
        binding.iconBack.setOnClickListener(this::onBackClick);
        //监听布局变化，以便在软键盘弹出时调整WebView
        binding.webView.getViewTreeObserver().addOnGlobalLayoutListener(this::adjustForKeyboard);
    }

    public final void setupWebChromeClient(){
        binding.webView.setWebChromeClient(new WebChromeClient(){
            // Returning true tells WebView the file chooser request is taken here; this method
            // never calls filePathCallback.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }


            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                return super.onJsConfirm(webView, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {

            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }
        });
    }

    /**
     * Called from initViews before loadUrl, so the first page already loads with these settings.
     */
    public final void setupWebSettings(){
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        webSettings.setNeedInitialFocus(true);

        // Safe Browsing control exists only from API 26, hence the version check.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            webSettings.setSafeBrowsingEnabled(true);
        }
        webSettings.setSaveFormData(true);
        webSettings.setAllowFileAccess(true);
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
        // Every load goes to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        webSettings.setDatabaseEnabled(true);
        // Database and geolocation data go into app-private directories returned by getDir.
        webSettings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Replaces the NORMAL algorithm set above, so NARROW_COLUMNS is the one that takes effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }


    /**
     * Builds the popup on the first call, even when that call is a dismiss, so later calls only
     * toggle the same instance.
     */
    public void toggleLoading(boolean isShow){
        if(loadingPopup==null){
            loadingPopup = new XPopup.Builder(activity).asLoading("");
        }
        if(isShow){
            loadingPopup.show();
        }else{
            loadingPopup.dismiss();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setStatusBarSpace(binding.statusBarSpace,false);
        // The client and settings are installed before the URL is loaded below, so the first
        // navigation already goes through them.
        binding.webView.setWebViewClient(new SimpleWebViewClient());
        setupWebSettings();
        setupWebChromeClient();

        //加载URL
        try {
            String urlStr = getIntent().getStringExtra(BaseConstants.INSTANCE.getURL());
            // A missing or empty URL throws here; the generic catch shows its message as a toast,
            // and nothing is loaded.
            if(TextUtils.isEmpty(urlStr)){
                throw new Exception("url 为空");
            }
            if (!urlStr.startsWith("http")) {
                //必须拼接协议
                urlStr = "https://" + urlStr;
            }
            LoginBean loginBean = UserInstance.getInstance().getLoginBean();
            if(loginBean!=null&&!TextUtils.isEmpty(loginBean.getToken())){
                if(!urlStr.contains("?")){
                    urlStr+="?token="+loginBean.getToken();
                }else{
                    urlStr+="&token="+loginBean.getToken();
                }
            }
            // Parsing rejects malformed strings before loading. The MalformedURLException catch
            // must stay ahead of the generic Exception catch because it is a subclass, and it only
            // prints the stack trace without a toast.
            URL url = new URL(urlStr);
            // 日志中不输出查询参数，避免泄露token
            LogUtilHt.d("url："+url.getProtocol()+"://"+url.getAuthority()+url.getPath());
            binding.webView.loadUrl(url.toString());

        }catch (MalformedURLException malformedURLException){
            malformedURLException.printStackTrace();
        } catch (Exception e) {
            toastShow(e.getMessage());
        }
        // Logged whether or not the load succeeded, since it sits outside the try.
        LogUtilHt.d("web内核型号："+binding.webView.getSettings().getUserAgentString());
    }




    /**
     * Ties page navigation to this WebView and to the loading popup.
     */
    public class SimpleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // Returning true marks the navigation as handled here, and this loadUrl call carries
            // it out inside the same WebView.
            webView.loadUrl(webResourceRequest.getUrl().toString());
            return true;
        }

        @Override
        public void onPageCommitVisible(WebView webView, String url) {
            super.onPageCommitVisible(webView, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 日志中不输出查询参数，避免泄露token
            LogUtilHt.d("加载开始-url"+(url!=null&&url.contains("?")?url.substring(0,url.indexOf('?')):url));
            // Paired with toggleLoading(false) in onPageFinished.
            toggleLoading(true);
        }


        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            LogUtilHt.d("加载完毕");
            toggleLoading(false);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // When UrlStateUtils reports debug, the certificate error is ignored and loading goes
            // on; otherwise the default WebViewClient handling runs.
            if(UrlStateUtils.INSTANCE.isDebug()){
                sslErrorHandler.proceed();
            }else{
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same title check as initData, so a screen with a visible title bar gets a white
        // status bar, reapplied on every resume.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("titleTxt"))){
            immerseAndSetStatus(R.color.white,true);
        }
    }
}
