/*
 * Replaces the SDK's one-click login screen with a custom phone-binding layout. On create it
 * caches the SDK's views, makes the window draw edge to edge, locks portrait, hides the SDK's body
 * and title, and inflates its own layout into the SDK container. The custom bind button ticks the
 * agreement box and then clicks the SDK's login button, so the SDK still runs the verification.
 * The masked number shown is copied from the SDK's security-phone text on create and again on
 * every resume.
 */
package com.prinetra.xxtailz.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.xxtailz.R;
import com.prinetra.xxtailz.ui.activity.PhoneBindActivity;
import com.mob.secverify.ui.component.LoginAdapter;

import app.login.OperatorUtil;

public class BindMobAdapter extends LoginAdapter {
    public Activity activity;
    public TextView securityPhoneText;
    public CheckBox agreementCheckbox;
    public ViewGroup bodyView;
    public RelativeLayout titleLayout;
    public LinearLayout containerView;
    /**
     * Custom layout inflated in onCreate; it stays null until then, and setupViews needs it.
     */
    public View rootView;
    public TextView phoneText;
    public TextView tipText;
    public TextView otherPhoneText;
    public Button loginButton;

    /**
     * Leaves verification to the SDK by clicking its login button in code instead of doing its own
     * login.
     */
    private void onBindClick(View view) {
        LogUtilHt.d("mob_auth_UI", "BindMobAdapter.java--点击一键绑定");
        // The SDK's own login button only works once the agreement is accepted
        agreementCheckbox.setChecked(true);
        loginButton.performClick();
    }

    /**
     * Opens PhoneBindActivity for binding a number by hand; this screen is not finished first.
     */
    private void onOtherPhoneClick(View view) {
        activity.startActivity(new Intent(activity, PhoneBindActivity.class));
    }

    /**
     * Must run first, because the styling, setup and onCreate steps all use these fields. The cast
     * assumes the SDK container is a LinearLayout and throws ClassCastException if it is not.
     */
    public final void initViews() {
        bodyView = getBodyView();
        containerView = (LinearLayout) getContainerView();
        activity = getActivity();
        titleLayout = getTitlelayout();
        loginButton = getLoginBtn();
        securityPhoneText = getSecurityPhoneText();
        agreementCheckbox = getAgreementCheckbox();
    }

    /**
     * Needs rootView and securityPhoneText to be set already, so it only works after the inflate
     * in onCreate.
     */
    public final void setupViews() {
        phoneText = rootView.findViewById(R.id.phone_pwd);
        phoneText.setText(securityPhoneText.getText());
        rootView.findViewById(R.id.bind_btn).setOnClickListener(this::onBindClick);
        tipText = rootView.findViewById(R.id.tip_1);

        // Operator type 1, 2 or 3 picks the matching provider label. Any other value gives an
        // empty tip. This local shadows the field, which is why the field is written through
        // this.tipText.
        String tipText = switch (OperatorUtil.getOperatorType()) {
            case 2 -> "中国联通提供认证服务";
            case 3 -> "中国电信提供认证服务";
            case 1 -> "中国移动提供认证服务";
            default -> "";
        };

        this.tipText.setText(tipText);
        otherPhoneText = rootView.findViewById(R.id.other_phone);
        otherPhoneText.setOnClickListener(this::onOtherPhoneClick);
    }

    public final void lockPortrait() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * From API 21 the layout extends under a transparent status bar. From API 23 the second call
     * overwrites the earlier flag set with fullscreen layout plus a light status bar, which draws
     * dark status icons.
     */
    public final void applyFullScreenStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Stops the container from padding itself for system bars, so the content reaches under
        // the status bar.
        containerView.setFitsSystemWindows(false);
        // From API 28 the window also extends into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
        applyFullScreenStyle();
        lockPortrait();
        // Hides the SDK's default content so only the custom layout added below is visible.
        bodyView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);

        // Inflated with no parent; the match-parent layout params are supplied when it is added to
        // the container.
        rootView = View.inflate(activity, R.layout.activity_login_mob_one_key_bind, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setGravity(Gravity.CENTER);
        containerView.addView(rootView, layoutParams);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-copies the SDK's current number text each time the screen resumes, for example after
        // returning from PhoneBindActivity.
        phoneText.setText(securityPhoneText.getText());
        LogUtilHt.d("BindMobAdapter-onResume");
    }
}
