// Stand-in for SecVerify's auth-page customiser (com.mob.secverify.ui.component.LoginAdapter,
// MobTech one-key login SDK, not served): an app subclass is created by the SDK page and given
// the page's views; onCreate/onResume follow the page's.
package com.mob.secverify.ui.component;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoginAdapter {
    private Activity activity;
    private ViewGroup container, body;
    private RelativeLayout title;
    private Button loginBtn;
    private TextView phone;
    private CheckBox checkbox;

    /** Called by the stand-in SDK page before onCreate. */
    public final void attach(Activity activity, ViewGroup container, RelativeLayout title, ViewGroup body,
                             TextView phone, CheckBox checkbox, Button loginBtn) {
        this.activity = activity;
        this.container = container;
        this.title = title;
        this.body = body;
        this.phone = phone;
        this.checkbox = checkbox;
        this.loginBtn = loginBtn;
    }

    public void onCreate() { }

    public void onResume() { }

    public Activity getActivity() { return activity; }

    public ViewGroup getContainerView() { return container; }

    public ViewGroup getBodyView() { return body; }

    public RelativeLayout getTitlelayout() { return title; }

    public Button getLoginBtn() { return loginBtn; }

    public TextView getSecurityPhoneText() { return phone; }

    public CheckBox getAgreementCheckbox() { return checkbox; }
}
