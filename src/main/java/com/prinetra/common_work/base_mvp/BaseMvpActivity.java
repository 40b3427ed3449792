/*
 * Serves as an abstract activity base that adds status-bar styling through ImmersionBar, registers
 * each instance with MyActivityManager, and sets content through data binding. onCreate adds the
 * activity to the manager and runs initImmersionBar only when isImmersionBarEnabled is true, which
 * needs a subclass override. onStart and onStop are paired: start calls addStartActivity and
 * registers a brightness observer, stop undoes both, and onDestroy calls removeActivity.
 * mStatusBarColor is shared state that getTrueStatusBarColor may rewrite before initImmersionBar
 * reads it again.
 */
package com.prinetra.common_work.base_mvp;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.prinetra.baselibrary.base.MvpActivity;
import com.prinetra.common_work.R;
import com.prinetra.common_work.utils.MyActivityManager;

import mvp.MvpPresenter;

public abstract class BaseMvpActivity<V, P extends MvpPresenter<V>> extends MvpActivity<V,P> {

    /**
     * A color resource id, not a color value; starts as white and is read back by
     * getStatusBarColor and the initImmersionBar branch.
     */
    private int mStatusBarColor = R.color.white;

    /**
     * 沉浸式管理类
     */
    public ImmersionBar mImmersionBar;

    /**
     * Runs task once, just before the next drawing pass of the decor view, after layout, so view
     * sizes are known when it runs.
     */
    public void execAfterDraw(Runnable task) {
        getWindow().getDecorView().getViewTreeObserver().
                addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // 绘制前执行一次后移除监听
                        task.run();
                        // Removing the listener inside its own callback keeps the task to a single
                        // run; returning false cancels this drawing pass so the tree is drawn on a
                        // later pass.
                        getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
    }

    public int getStatusBarColor(){
        return mStatusBarColor;
    }
    /**
     * When ImmersionBar.isSupportStatusBarDarkFont() is false, white becomes R.color.black. The result is written back to
     * mStatusBarColor, so later getStatusBarColor() calls return the replaced id.
     */
    public int getTrueStatusBarColor() {
        // Example: white on a device reporting no dark-font support becomes black; any other
        // color, or white with support, passes through unchanged.
        if (!ImmersionBar.isSupportStatusBarDarkFont() && getStatusBarColor() == R.color.white) {
            mStatusBarColor = R.color.black;//白色状态栏改成近似的黑色
        } else {
            mStatusBarColor = getStatusBarColor();
        }
        return mStatusBarColor;
    }

    /**
     * 获取是否开启沉浸式
     */
    public boolean isImmersionBarEnabled() {
        // False keeps onCreate from calling initImmersionBar.
        return false;
    }

    /**
     * 设置状态栏占位高度，全屏时为0
     */
    public void setStatusBarSpace(View view, boolean isFullScreen) {
        // Full screen gives height 0, otherwise the platform status bar height in pixels.
        setViewHeight(view, isFullScreen? 0: getStatusBarHeight());
    }

    /**
     * 设置View的高
     */
    public void setViewHeight(View view, int height) {
        // The view must already carry layout params; the same object is edited and set back so the
        // new height triggers a relayout.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the framework's status_bar_height dimension by name; an id of 0 means not
        // found, so the result stays 0 pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 初始化沉浸式
     */
    public void initImmersionBar() {
        //设置共同沉浸式样式，先取实际颜色（可能会修改mStatusBarColor）
        int trueStatusBarColor = getTrueStatusBarColor();
        // Reads mStatusBarColor after getTrueStatusBarColor may have changed it: white kept as
        // white gets dark status-bar font, while white swapped to black, or any other color, gets
        // light font.
        if (getStatusBarColor() == R.color.white){
            mImmersionBar = ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(trueStatusBarColor)
                    .navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(true);
        } else {
            mImmersionBar = ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(trueStatusBarColor)
                    .navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(false);
        }


        // Nothing changes on screen until init applies the built configuration.
        mImmersionBar.init();

    }

    /**
     * 开启沉浸并且设置状态栏颜色
     */
    public void immerseAndSetStatus(int statusColor, boolean darkFont) {
        // Unlike initImmersionBar, sets no navigation bar options and takes color and font choice
        // from the caller.
        mImmersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(statusColor)
                .statusBarDarkFont(darkFont);
        mImmersionBar.init();
    }

    /**
     * 开启沉浸并且隐藏状态栏和导航栏
     */
    public void immerseAndAllScreen(boolean isHideNavigation) {
        // The status bar becomes transparent; the navigation bar is hidden only when
        // isHideNavigation is true.
        mImmersionBar = ImmersionBar.with(this)
                .transparentStatusBar()
                .hideBar(isHideNavigation ? BarHide.FLAG_HIDE_NAVIGATION_BAR : BarHide.FLAG_SHOW_BAR);
        mImmersionBar.init();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initStateLayout() {

    }

    /**
     * Empty hooks for subclasses; this class calls none of them itself.
     */
    public void showSuccessLayout() {

    }

    public void showNullLayout() {

    }

    public void showErrorLayout() {

    }

    public void showNetWorkErrorLayout() {

    }

    /***
     * 屏幕亮度变化监听，目前不做处理
     */
    private ContentObserver mBrightnessObserver = new ContentObserver(new Handler()) {
        // Does nothing on change; its Handler binds to the looper of the thread that constructs
        // the activity.
        @Override
        public void onChange(boolean selfChange) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加Activity到堆栈
        MyActivityManager.getInstance().addActivity(this);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        MyActivityManager.getInstance().addStartActivity(this);
        // Paired with the unregister in onStop. Passing true also reports changes on descendant
        // URIs of the brightness setting.
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true,mBrightnessObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering on each stop matches registering on each start, so a stop-start cycle
        // never registers the observer twice.
        getContentResolver().unregisterContentObserver(mBrightnessObserver);
        MyActivityManager.getInstance().removeStartActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //从栈中移除该Activity
        MyActivityManager.getInstance().removeActivity(this);

    }

    @Keep
    @Override
    public <T extends ViewDataBinding> T getContentViewByBinding(int layoutId) {
        // Inflates layoutId, makes it the content view and returns its binding; T comes from the
        // caller's assignment, so a mismatched type fails with a cast error.
        return DataBindingUtil.setContentView(this, layoutId);
    }

    @Override
    public boolean isBinding() {
          return true;
    }

    public void toastShow(String message) {
        // Posts when called off the UI thread and runs at once when already on it, so any thread
        // may call this.
        runOnUiThread(()-> Toast.makeText(this, message, Toast.LENGTH_SHORT).show() );
    }
}
