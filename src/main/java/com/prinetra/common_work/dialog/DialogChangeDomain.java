/*
 * Lets the user choose which server environment the app uses, saves that choice in the "device"
 * SPUtils store under the keys url_state and url_custom, and restarts the app so the new setting
 * is read on the next launch. onCreate binds the layout, shows the current domains from
 * UrlStateUtils, and wires five selector buttons. Each selector sets the type field and fills or
 * clears the text fields. The confirm button writes the pair of keys that matches type, and only
 * when something was written does it schedule a restart after 1.5 seconds.
 */
package com.prinetra.common_work.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.SPUtils;
import com.prinetra.common_work.R;
import com.prinetra.common_work.databinding.DialogChangeDomainBinding;
import com.prinetra.common_work.utils.UrlStateUtils;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Objects;

public class DialogChangeDomain extends CenterPopupView {

    /**
     * The chosen mode: 1 release, 2 test, 3 dev, 4 custom. It starts at 4, so pressing confirm
     * before any button takes the custom path, which needs text in tip32.
     */
    private int type = 4;

    public DialogChangeDomain(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_change_domain;
    }

    private DialogChangeDomainBinding binding;

    /**
     * Starts the app's launch intent with FLAG_ACTIVITY_CLEAR_TOP. The caller then ends the
     * process with System.exit, so the new launch starts fresh and reads the stored setting.
     */
    private void restartAPP(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binding = DataBindingUtil.bind(getPopupImplView());

        // If the inflated view has no binding, the dialog stays blank and no buttons respond.
        if (binding == null) {
            return;
        }

        binding.tip12.setText(UrlStateUtils.INSTANCE.getCurrDomains());

        // The address field stays disabled until one of the two custom buttons enables it, so a
        // typed address is only used in custom mode.
        binding.tip32.setEnabled(false);

        // The preset buttons only display their address in tip22. Confirm stores the environment
        // name, not this text, and clears the custom field so nothing stale is saved.
        binding.releaseBtn.setOnClickListener(v -> {
            type = 1;
            binding.tip22.setText("https://prod.school-portal.example/aiword");
            binding.tip32.setEnabled(false);
            binding.tip32.setText("");
        });

        binding.testBtn.setOnClickListener(v -> {
            type = 2;
            binding.tip22.setText("https://ts.school-portal.example/aiword");
            binding.tip32.setEnabled(false);
            binding.tip32.setText("");
        });

        binding.devBtn.setOnClickListener(v -> {
            type = 3;
            binding.tip22.setText("https://dev.school-portal.example/aiword");
            binding.tip32.setEnabled(false);
            binding.tip32.setText("");
        });

        binding.customBtn.setOnClickListener(v -> {
            type = 4;
            Toast.makeText(getContext(), "请输入自定义域名", Toast.LENGTH_SHORT).show();
            binding.tip32.setText("");
            binding.tip32.requestFocus();
            binding.tip32.setEnabled(true);
        });

        // Works like customBtn, but pre-fills tip32 with a fixed address that the user can still
        // edit before confirming.
        binding.customBtn2.setOnClickListener(v -> {
            type = 4;
            binding.tip32.setText("http://192.168.83.116:10086/#/pages/packageLogin/pages/Index?client=teacher");
            binding.tip32.requestFocus();
            binding.tip32.setEnabled(true);
        });


        // Persist the chosen environment, then restart the app so it takes effect
        binding.confirmBtn.setOnClickListener(v -> {
            boolean isChanged = true;
            switch (type) {
                case 1: {
                    // Each preset also empties url_custom, so an older custom address is not left
                    // stored beside a preset state.
                    SPUtils.getInstance("device").put("url_state", "release");

                    SPUtils.getInstance("device").put("url_custom", "");

                    break;
                }
                case 2: {
                    SPUtils.getInstance("device").put("url_state", "test");

                    SPUtils.getInstance("device").put("url_custom", "");

                    break;
                }
                case 3: {
                    SPUtils.getInstance("device").put("url_state", "dev");

                    SPUtils.getInstance("device").put("url_custom", "");

                    break;
                }
                case 4: {
                    // Custom mode needs only the address typed in tip32.
                        if (!TextUtils.isEmpty(binding.tip32.getText().toString())) {

                            SPUtils.getInstance("device").put("url_state", "custom");

                            SPUtils.getInstance("device").put("url_custom", binding.tip32.getText().toString());

                        } else {
                            Toast.makeText(getContext(), "请输入自定义域名", Toast.LENGTH_SHORT).show();
                            isChanged = false;
                        }
                    break;
                }
                // In this class type only ever holds 1 to 4, so this branch only guards against
                // other values and never triggers a restart.
                default: {
                    isChanged = false;
                    break;
                }
            }

            if (isChanged) {
                Toast.makeText(getContext(), "即将重启", Toast.LENGTH_SHORT).show();
                // Posts on the current thread's looper; requireNonNull needs a looper, which the
                // main thread running click listeners has. The 1500 ms delay lets the "restarting"
                // toast appear before the process exits.
                new Handler(Objects.requireNonNull(Looper.myLooper())).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartAPP(getContext());
                        System.exit(0);
                    }
                }, 1500);
            }

        });

    }

}
