/*
 * Replaces the one-key login page of the SecVerify SDK with a custom layout and adds a WeChat
 * sign-in path. onCreate caches the SDK's views, hides the SDK body and title, inflates the custom
 * layout into the SDK container and then binds its widgets. The custom login button forwards to
 * the SDK's own login button, while the WeChat icon goes through ShareSDK authorization, and
 * platformListener then sends the WeChat identity to the backend. The `agreed` flag is the consent
 * state shared by the row toggle, both consent-dialog callbacks and both login paths. It is copied
 * into the SDK checkbox only when a login is about to start.
 */
package com.prinetra.xxtailz.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.prinetra.common_work.bean.DataFromWxLogin;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.bean.LoginExtraBean;
import com.prinetra.common_work.dialog.DialogChangeDomain;
import com.prinetra.common_work.dialog.DialogReadPermissionFirst;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonDialogCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.common_work.utils.MyActivityManager;
import com.prinetra.common_work.utils.UrlStateUtils;
import com.prinetra.xxtailz.R;
import com.prinetra.xxtailz.http.HttpSet;
import com.prinetra.xxtailz.ui.activity.OneKeyBindActivity;
import com.prinetra.xxtailz.ui.activity.PhoneLoginActivity;
import com.prinetra.xxtailz.ui.activity.SetPersonalInfoActivity;
import com.prinetra.xxtailz.ui.activity.WebBrowActivity;
import com.prinetra.xxtailz.ui.activity.WebSimpleBrowActivity;
import com.lzy.okgo.model.Response;
import com.mob.MobSDK;
import com.mob.secverify.ui.component.LoginAdapter;

import kotlin.Unit;

import app.login.OperatorUtil;
import app.login.ShareAuthHelper;
import app.login.TaskDispatcher;

import java.util.HashMap;
import java.util.Objects;

import com.lxj.xpopup.XPopup;

/**
 * Adapter driven by the SDK's LoginAdapter lifecycle through the overridden onCreate and onResume.
 * The fields are filled in onCreate, so they stay null until it has run.
 */
public class LoginMobAdapter extends LoginAdapter {
    public Button loginBtn;
    public TextView securityPhoneText;
    public CheckBox agreementCheckbox;

    public View contentView;
    public EditText customPhoneEdit;
    public Button customBtn;
    public Button customLogoutBtn;
    public Button setDomainBtn;
    public TextView phonePwdText;
    public TextView privacyProtocolText;

    public TextView otherPhoneText;
    public ImageView wechatIcon;

    public RelativeLayout titleLayout;
    public ViewGroup bodyView;

    public LinearLayout containerView;

    /**
     * Consent flag for the custom privacy row, kept apart from the SDK checkbox. It starts false,
     * so the first tap on login or WeChat opens the consent dialog.
     */
    public boolean agreed = false;
    public ImageView agreeIcon;
    public LinearLayout privacyProtocolLayout;

    public TextView tip1Text;
    /**
     * Written by buildPrivacyText for operator types 1 to 3 and read by the operator terms link
     * when it is tapped.
     */
    public String protocolUrl;

    /**
     * Receives the ShareSDK WeChat authorization result and, on success, logs the user into the
     * backend with the WeChat identity.
     */
    public final PlatformActionListener platformListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            // 回到主线程更新UI
            new Handler(Looper.getMainLooper()).post(() -> {
                LogUtilHt.d("微信授权成功返回");

                // The platform DB holds the authorized account. Its exported JSON is parsed only
                // to get the unionid, while the user id and name come straight from the DB
                // getters.
                final PlatformDb platformDb = platform.getDb();
                final DataFromWxLogin dataFromWxLogin = new Gson().fromJson(platformDb.exportData(), DataFromWxLogin.class);

                // Calls the backend with the "WECHAT" type. The user id gets `+ ""` added, which
                // turns it into a String and gives "null" if it is null. The dialog callback shows
                // progress while the request runs.
                HttpSet.INSTANCE.loginExtend(activity, "WECHAT", platformDb.getUserId() + "", "", "",
                        platformDb.getUserName(),dataFromWxLogin.getUnionid(), null, new JsonDialogCallback<JavaBaseBean<LoginBean>>(activity) {
                            @Override
                            public void onSuccess(Response<JavaBaseBean<LoginBean>> response) {
                                super.onSuccess(response);
                                final LoginBean loginBean = response.body().getMessage();

                                // The backend reports the account details as a JSON string in
                                // extra. An empty extra means no usable user data, and only a
                                // toast is shown.
                                if (!TextUtils.isEmpty(loginBean.getExtra())) {
                                    final LoginExtraBean loginExtraBean = new Gson().fromJson(loginBean.getExtra(), LoginExtraBean.class);
                                    final String phoneNumber = loginExtraBean.getPhoneNumber();
                                    final String newUser = loginExtraBean.getNewUser();
                                    // A phone number in extra means the WeChat account is already
                                    // bound, so the login bean becomes the real session.
                                    if (!TextUtils.isEmpty(phoneNumber)) {
                                        UserInstance.getInstance().setLoginBean(loginBean);

                                        // newUser "1" sends the user to set a nickname and avatar.
                                        // Any other value is treated as a returning user.
                                        if (newUser.equals("1")) {
                                            // 新用户走设置昵称和头像
                                            activity.startActivity(new Intent(activity, SetPersonalInfoActivity.class));
                                        } else {
                                            // 老用户直接跳转主页面
                                            MyActivityManager.getInstance().finishActivityExcept(WebBrowActivity.class);
                                            // 首页
                                            String mainUrl = UserInstance.getInstance().getPageUrlBean().getMainPage();
                                            // Every activity except WebBrowActivity was closed on
                                            // the line above, so this opens the main page over a
                                            // cleared stack.
                                            WebBrowActivity.startWebBrowActivity(activity, mainUrl);
                                        }
                                    } else {

                                        LogUtilHt.d("mob_auth_UI","LoginMobAdapter.java--点击微信登录");

                                        // With no bound phone, the bean is kept only as a
                                        // temporary login, and the user must bind a number before
                                        // it becomes the session.
                                        TaskDispatcher.getInstance().addTask(() -> {
                                            UserInstance.getInstance().setTempLoginBean(loginBean);

                                            // 跳转绑定手机号页面
                                            Intent startIntent = new Intent(activity, OneKeyBindActivity.class);
                                            activity.startActivity(startIntent);
                                        });
                                        // Queued and then run at once, so the bind screen opens
                                        // right away on the main thread.
                                        TaskDispatcher.getInstance().runTasks();

                                    }
                                } else {
                                    Toast.makeText(activity, "登录接口成功返回，但用户信息为空，请联系客服", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Response<JavaBaseBean<LoginBean>> response) {
                                super.onError(response);
                                // Shows the exception message only when it is non-empty.
                                // showErrorFromServer returning true lets the base callback
                                // surface server errors.
                                if (!TextUtils.isEmpty(response.getException().getMessage())) {
                                    Toast.makeText(activity, response.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void afterConvertSuccess(JavaBaseBean<LoginBean> bean) {
                            }

                            @Override
                            public boolean showErrorFromServer() {
                                return true;
                            }
                        });
            });
        }

        // Clearing the account makes the next WeChat tap start a fresh authorization instead of
        // reusing a cached one.
        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            //删除微信授权缓存
            platform.removeAccount(true);
            // 回到主线程更新UI
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(activity, "授权失败，请重试", Toast.LENGTH_SHORT).show());
        }

        // A cancel is handled like a failure: the cached account is dropped, and only the toast
        // text differs.
        @Override
        public void onCancel(Platform platform, int action) {
            //删除微信授权缓存
            platform.removeAccount(true);
            // 回到主线程更新UI
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show());
        }


    };

    /**
     * The order matters here. The SDK views must be cached first, because setStatusBar and
     * lockOrientation use activity and containerView, and contentView must be inflated before
     * initContentViews looks up its children.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initSdkViews();
        setStatusBar();
        lockOrientation();

        // Hides the SDK's stock body and title, so the inflated layout is the only visible
        // content.
        bodyView.setVisibility(View.GONE);

        titleLayout.setVisibility(View.GONE);

        contentView = View.inflate(activity, R.layout.activity_login_mob_one_key_login, null);

        // The custom layout fills the whole SDK container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerView.setGravity(Gravity.CENTER);
        containerView.addView(contentView, params);

        // Applied after setStatusBar, so ImmersionBar's transparent bar with light font is set
        // last.
        initImmersionBar();
        initContentViews();
    }

    /**
     * Copies the SDK's views and host activity into fields for the other methods to use.
     * containerView is cast to LinearLayout, so the SDK container must be one.
     */
    public final void initSdkViews() {
        this.bodyView = getBodyView();
        this.containerView = (LinearLayout) getContainerView();
        this.activity = getActivity();
        this.titleLayout = getTitlelayout();
        this.loginBtn = getLoginBtn();
        this.securityPhoneText = getSecurityPhoneText();
        this.agreementCheckbox = getAgreementCheckbox();
    }

    public final void lockOrientation() {
        //锁定屏幕方向
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Makes the layout draw behind a transparent status bar. On API 23 and up, the second
     * setSystemUiVisibility replaces the first set of flags, leaving LIGHT_STATUS_BAR and
     * LAYOUT_FULLSCREEN.
     */
    public final void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //取消半透明状态栏
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT); //设置状态栏颜色
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); //设置状态栏黑色字体
            }
        }
        // Without fitsSystemWindows, the container gets no status-bar padding, so content starts
        // at the top of the screen.
        containerView.setFitsSystemWindows(false);
        //兼容刘海屏等全面屏
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params1 = activity.getWindow().getAttributes();
            // SHORT_EDGES lets the window extend into a display cutout on the short edges.
            params1.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params1);
        }
    }

    public final void initImmersionBar() {
        ImmersionBar.with(activity)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();
    }

    /**
     * Binds the inflated layout: the debug controls, the masked number, the privacy text, the
     * consent row, the login button, the carrier tip and the other-login entries.
     */
    public final void initContentViews() {
        this.customPhoneEdit = contentView.findViewById(R.id.cus_phone);
        this.customBtn = contentView.findViewById(R.id.cus_btn);
        this.customLogoutBtn = contentView.findViewById(R.id.cus_logout_btn);
        this.setDomainBtn = contentView.findViewById(R.id.cus_set_domain_btn);
        // The test area is made visible only when UrlStateUtils reports debug. Otherwise it keeps
        // the visibility set in the layout.
        if (UrlStateUtils.INSTANCE.isDebug()) {
            contentView.findViewById(R.id.for_test).setVisibility(View.VISIBLE);
        }
        customBtn.setOnClickListener(this::saveCustomPhone);
        customLogoutBtn.setOnClickListener(LoginMobAdapter::logoutUser);
        setDomainBtn.setOnClickListener(this::showDomainDialog);

        this.phonePwdText = contentView.findViewById(R.id.phone_pwd);
        // Copies the masked number shown by the SDK into the custom label. onResume copies it
        // again.
        phonePwdText.setText(securityPhoneText.getText());
        this.privacyProtocolText = contentView.findViewById(R.id.privacy_protocol_tv);

        privacyProtocolText.setText(buildPrivacyText());
        // A transparent highlight stops a tapped ClickableSpan from flashing a background tint.
        privacyProtocolText.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod, the ClickableSpans in the privacy text would not receive
        // taps.
        privacyProtocolText.setMovementMethod(LinkMovementMethod.getInstance());

        this.privacyProtocolLayout = contentView.findViewById(R.id.privacy_protocol_ll);
        this.agreeIcon = contentView.findViewById(R.id.agree_or_not);
        // A tap anywhere on the row toggles consent, not only on the icon.
        privacyProtocolLayout.setOnClickListener(this::toggleAgreement);

        final View btnView = contentView.findViewById(R.id.login_btn);
        btnView.setOnClickListener(this::onLoginClick);

        //添加提示语句

        this.tip1Text = contentView.findViewById(R.id.tip_1);

        // Operator types 1, 2 and 3 each give a carrier-specific "provides authentication service"
        // line. Any other value leaves the tip empty.
        String providerInfo = "";
        int operatorType = OperatorUtil.getOperatorType();
        switch (operatorType) {
            case 1:
                providerInfo = "中国移动" + "提供认证服务";
                break;
            case 2:
                providerInfo = "中国联通" + "提供认证服务";
                break;
            case 3:
                providerInfo = "中国电信" + "提供认证服务";
                break;
            default:
                providerInfo = "";

        }

        tip1Text.setText(providerInfo);

        otherPhoneText = contentView.findViewById(R.id.other_phone);
        wechatIcon = contentView.findViewById(R.id.wechat);

        // 点击其他手机号、点击微信
        otherPhoneText.setOnClickListener(this::openPhoneLogin);
        wechatIcon.setOnClickListener(this::onWechatClick);
    }

    /**
     * Flips the consent flag and swaps the icon to match. The SDK checkbox is left untouched until
     * a login starts.
     */
    private void toggleAgreement(View v) {
        if (agreed) {
            agreed = false;
            agreeIcon.setImageResource(R.mipmap.icon_check_box_img_unselected);
        } else {
            agreed = true;
            agreeIcon.setImageResource(R.mipmap.icon_check_box_img_selected);
        }

    }

    private void openPhoneLogin(View v) {
        activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
    }

    /**
     * isDestroyOnDismiss throws the popup away on close, so each tap builds a new
     * DialogChangeDomain.
     */
    private void showDomainDialog(View v) {

        DialogChangeDomain dialog = new DialogChangeDomain(getActivity());

        new XPopup.Builder(getActivity())
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .isDestroyOnDismiss(true)
                .asCustom(dialog)
                .show();

    }

    /**
     * Stores the trimmed input as given, including an empty string, and shows the success toast
     * either way.
     */
    private void saveCustomPhone(View v) {
        String customPhone = customPhoneEdit.getText().toString().trim();
        UserInstance.getInstance().setCustomPhone(customPhone);
        LogUtilHt.d("自定义手机号为：" + UserInstance.getInstance().getCustomPhone());
        Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Static because it uses no adapter state. It only clears the UserInstance session.
     */
    public static void logoutUser(View v) {
        UserInstance.getInstance().logout();
    }

    /**
     * Refreshes the masked number each time the page resumes, so the custom label follows the
     * SDK's text.
     */
    @Override
    public void onResume() {
        super.onResume();
        phonePwdText.setText(securityPhoneText.getText());
        LogUtilHt.d("LoginMobAdapter-onResume");

    }

    /**
     * With consent given, it ticks the SDK's own checkbox and then clicks the SDK's login button,
     * so the SDK runs its normal login. Without consent, the dialog's callback decides what
     * happens next.
     */
    private void onLoginClick(View v) {
        if (agreed) {
            agreementCheckbox.setChecked(true);
            loginBtn.performClick();
        } else {
            DialogReadPermissionFirst.Companion.show(activity, scene -> openProtocolPage(scene));
        }
    }

    /**
     * 点击微信
     */
    private void onWechatClick(View v) {
        authorizePlatform(Wechat.NAME);
    }

    /**
     * 打开第三方授权页
     */
    public final void authorizePlatform(String platformName) {

        if (agreed) {
            ShareAuthHelper.authorize(platformName, platformListener);
        } else {
            DialogReadPermissionFirst.Companion.show(activity, scene -> openProtocolPageChecked(scene));
        }

    }


    /**
     * Callback for the consent dialog on the SDK login path. It returns Unit to match the Kotlin
     * function type the dialog takes.
     */
    private Unit openProtocolPage(String scene) {
        String url = "";

        // Maps the scene to one of the three document URLs. Any other scene keeps url empty.
        if (Objects.equals(scene, DialogReadPermissionFirst.USER_AGREEMENT)) {
            url = UserInstance.getInstance().getPageUrlBean().getUserAgreement();
        } else if (Objects.equals(scene, DialogReadPermissionFirst.PRIVACY_POLICY)) {
            url = UserInstance.getInstance().getPageUrlBean().getPrivacyPolicy();
        } else if (Objects.equals(scene, DialogReadPermissionFirst.CHILD_PRIVACY_POLICY)) {
            url = UserInstance.getInstance().getPageUrlBean().getChildPrivacyPolicy();
        }

        // A known scene with a non-empty URL only opens that document, so consent stays unchanged.
        // An unknown scene, or a document whose URL is empty, falls to the else branch and is
        // taken as consent.
        if (!Objects.equals(url, "")) {
            String title = "";
            if (Objects.equals(scene, DialogReadPermissionFirst.USER_AGREEMENT)) {
                title = "用户协议";
            } else if (Objects.equals(scene, DialogReadPermissionFirst.PRIVACY_POLICY)) {
                title = "隐私政策";
            } else if (Objects.equals(scene, DialogReadPermissionFirst.CHILD_PRIVACY_POLICY)) {
                title = "儿童隐私政策";
            }

            WebSimpleBrowActivity.start(activity, url, title);
        } else {
            // Syncs the custom flag, the icon and the SDK checkbox, then starts the SDK login as
            // onLoginClick does.
            agreed = true;
            agreeIcon.setImageResource(R.mipmap.icon_check_box_img_selected);
            agreementCheckbox.setChecked(true);
            loginBtn.performClick();
        }

        return null;
    }

    /**
     * Same scene mapping and consent handling as openProtocolPage, then WeChat authorization
     * instead of the SDK login. Reached only from authorizePlatform.
     */
    private Unit openProtocolPageChecked(String scene) {
        String url = "";

        if (Objects.equals(scene, DialogReadPermissionFirst.USER_AGREEMENT)) {
            url = UserInstance.getInstance().getPageUrlBean().getUserAgreement();
        } else if (Objects.equals(scene, DialogReadPermissionFirst.PRIVACY_POLICY)) {
            url = UserInstance.getInstance().getPageUrlBean().getPrivacyPolicy();
        } else if (Objects.equals(scene, DialogReadPermissionFirst.CHILD_PRIVACY_POLICY)) {
            url = UserInstance.getInstance().getPageUrlBean().getChildPrivacyPolicy();
        }

        if (!Objects.equals(url, "")) {
            String title = "";
            if (Objects.equals(scene, DialogReadPermissionFirst.USER_AGREEMENT)) {
                title = "用户协议";
            } else if (Objects.equals(scene, DialogReadPermissionFirst.PRIVACY_POLICY)) {
                title = "隐私政策";
            } else if (Objects.equals(scene, DialogReadPermissionFirst.CHILD_PRIVACY_POLICY)) {
                title = "儿童隐私政策";
            }

            WebSimpleBrowActivity.start(activity, url, title);
        } else {
            // `agreed` is set before authorizing, so later WeChat taps skip the dialog.
            agreed = true;
            agreeIcon.setImageResource(R.mipmap.icon_check_box_img_selected);
            agreementCheckbox.setChecked(true);
            ShareAuthHelper.authorize(Wechat.NAME, platformListener);
        }

        return null;
    }

    /**
     * Assigned from getActivity in initSdkViews. The listener, the spans and the dialogs all use
     * it as their context.
     */
    public Activity activity;

    /**
     * Builds the consent sentence with four tappable segments: the operator terms, the user
     * agreement, the privacy policy and the child privacy policy. It also sets protocolUrl for the
     * operator terms link.
     */
    public final SpannableString buildPrivacyText() {

        String operatorTermsTitle;
        // Operator types 1 to 3 each choose a terms URL and a 12-character bracketed title. Any
        // other type leaves the title empty and protocolUrl as it was.
        if (OperatorUtil.getOperatorType() == 1) {
            protocolUrl = "https://wap.cmpassport.com/resources/html/contract.html";
            operatorTermsTitle = "《中国移动认证服务条款》";
        } else if (OperatorUtil.getOperatorType() == 2) {
            protocolUrl = "https://ms.zzx9.cn/html/oauth/protocol2.html";
            operatorTermsTitle = "《中国联通认证服务条款》";
        } else if (OperatorUtil.getOperatorType() == 3) {
            protocolUrl = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=";
            operatorTermsTitle = "《中国电信认证服务条款》";
        } else {
            operatorTermsTitle = "";
        }

        // With a carrier title, the 7-character prefix takes indices 0 to 6, the title 7 to 18 and
        // the following 8 characters 19 to 26. The user agreement is then at 27 to 32, the privacy
        // policy at 33 to 38 and the child policy at 39 to 46, 47 characters in all.
        String string = "我已阅读并同意" + operatorTermsTitle + "和星小兔AI练字《用户协议》《隐私政策》《儿童隐私政策》";

        int colorClickableSpan_BB8CFF = MobSDK.getContext().getResources().getColor(R.color.color_BB8CFF);
        int colorClickableSpan_F3F0FA = Color.parseColor("#F3F0FA");
        SpannableString spannableString = new SpannableString(string);
        int startIndexOfClause;
        int cmcStartIndex = string.indexOf(operatorTermsTitle);
        // Sets the base color over the whole sentence. Each tappable segment later gets the second
        // color on top.
        spannableString.setSpan(new ForegroundColorSpan(colorClickableSpan_BB8CFF),
                0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Opens protocolUrl as it is when tapped. Spans are attached to the title's range, so an
        // empty title covers nothing.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtilHt.d("一键登录页-运营商链接跳转-跳转url：" + protocolUrl);
                WebSimpleBrowActivity.start(activity, protocolUrl, "服务条款");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, cmcStartIndex, cmcStartIndex + operatorTermsTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(colorClickableSpan_F3F0FA),
                cmcStartIndex, cmcStartIndex + operatorTermsTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The literal is never empty, so this block always runs. The same holds for the two blocks
        // below.
        if (!TextUtils.isEmpty("《用户协议》")) {
            startIndexOfClause = string.indexOf("《用户协议》");
            ClickableSpan userAgreementSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LogUtilHt.d("一键登录页-用户协议跳转-跳转url：" + protocolUrl);
                    // Opens the page only when the URL bean exists. Otherwise the tap does
                    // nothing.
                    if (UserInstance.getInstance().getPageUrlBean() != null) {
                        WebSimpleBrowActivity.start(activity, UserInstance.getInstance().getPageUrlBean().getUserAgreement(), "用户协议");
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // 6 is the length of 《用户协议》. With a carrier title the link covers 27 to 33, and with
            // an empty title it covers 15 to 21.
            int end = startIndexOfClause + 6;
            spannableString.setSpan(userAgreementSpan, startIndexOfClause, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置颜色
            spannableString.setSpan(new ForegroundColorSpan(colorClickableSpan_F3F0FA), startIndexOfClause, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty("《隐私政策》")) {
            // lastIndexOf still finds the only 《隐私政策》, because the child policy text has 童 before
            // 隐私政策》, not 《. With a carrier title the span is 33 to 39.
            int start = string.lastIndexOf("《隐私政策》");
            ClickableSpan privacyPolicySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LogUtilHt.d("一键登录页-隐私政策跳转-跳转url：" + protocolUrl);
                    if (UserInstance.getInstance().getPageUrlBean() != null) {
                        WebSimpleBrowActivity.start(activity, UserInstance.getInstance().getPageUrlBean().getPrivacyPolicy(), "隐私政策");
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // 6 is the length of 《隐私政策》.
            int end = start + 6;
            spannableString.setSpan(privacyPolicySpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置颜色
            spannableString.setSpan(new ForegroundColorSpan(colorClickableSpan_F3F0FA), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty("《儿童隐私政策》")) {
            startIndexOfClause = string.indexOf("《儿童隐私政策》");
            ClickableSpan childPrivacyPolicySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LogUtilHt.d("一键登录页-隐私政策跳转-跳转url：" + protocolUrl);
                    // Opens the child privacy policy URL with its own title.
                    if (UserInstance.getInstance().getPageUrlBean() != null) {
                        WebSimpleBrowActivity.start(activity, UserInstance.getInstance().getPageUrlBean().getChildPrivacyPolicy(), "儿童隐私政策");
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // 8 is the length of 《儿童隐私政策》. With a carrier title the span is 39 to 47, ending at
            // the last character.
            int end = startIndexOfClause + 8;
            spannableString.setSpan(childPrivacyPolicySpan, startIndexOfClause, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置颜色
            spannableString.setSpan(new ForegroundColorSpan(colorClickableSpan_F3F0FA), startIndexOfClause, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The caller puts this text into privacyProtocolText with LinkMovementMethod, so the spans
        // can receive taps.
        return spannableString;
    }


}
