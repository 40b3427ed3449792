// Stand-in for SecVerify's auth page (the SDK's own Activity, MobTech one-key login SDK, not
// served): shows the masked number, an agreement checkbox and the login button, and hosts the
// app's LoginAdapter, which may hide or replace these views. Declared in the app manifest.
package com.mob.secverify;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.secverify.ui.component.CommonProgressDialog;
import com.mob.secverify.ui.component.LoginAdapter;

public class OAuthPageActivity extends Activity {
    private LoginAdapter adapter;
    private VerifyCallback callback;
    private OAuthPageEventCallback.OAuthPageEventResultCallback events;
    private boolean closing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = SecVerify.callback;
        events = SecVerify.opened(this);
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout title = new RelativeLayout(this);
        TextView titleText = new TextView(this);
        titleText.setText("一键登录");
        title.addView(titleText);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        TextView phone = new TextView(this);
        phone.setText(SecVerify.maskedPhone());
        CheckBox checkbox = new CheckBox(this);
        checkbox.setText("同意《认证服务条款》");
        checkbox.setOnCheckedChangeListener((v, checked) -> {
            if (events.checkboxChanged != null) events.checkboxChanged.handle(checked);
        });
        Button login = new Button(this);
        login.setText("本机号码一键登录");
        login.setOnClickListener(v -> onLogin(checkbox.isChecked()));
        body.addView(phone);
        body.addView(checkbox);
        body.addView(login);
        container.addView(title);
        container.addView(body);
        setContentView(container);
        try {
            adapter = SecVerify.adapterClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        adapter.attach(this, container, title, body, phone, checkbox, login);
        adapter.onCreate();
        if (events.pageOpened != null) events.pageOpened.run();
    }

    private void onLogin(boolean agreed) {
        if (!agreed) {
            Toast.makeText(this, "请阅读并勾选服务条款", Toast.LENGTH_SHORT).show();
            return;
        }
        if (events.loginBtnClicked != null) events.loginBtnClicked.run();
        CommonProgressDialog.showProgressDialog(this);
        SecVerify.login(callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.onResume();
    }

    @Override
    public void onBackPressed() {
        callback.onUserCanceled();
        finish();
    }

    /** The page counts as closed from the moment it starts finishing. */
    @Override
    public void finish() {
        if (!closing) {
            closing = true;
            SecVerify.closed(this);
            CommonProgressDialog.dismissProgressDialog();
            if (events.pageClosed != null) events.pageClosed.run();
        }
        super.finish();
    }
}
