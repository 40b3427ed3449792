// Stand-in for SecVerify's progress dialog (com.mob.secverify.ui.component.CommonProgressDialog,
// MobTech one-key login SDK, not served): shown by the stand-in auth page while the carrier
// answers a login click.
package com.mob.secverify.ui.component;

import android.app.Activity;
import android.app.ProgressDialog;

public class CommonProgressDialog {
    private static ProgressDialog dialog;

    public static void showProgressDialog(Activity activity) {
        dismissProgressDialog();
        dialog = ProgressDialog.show(activity, null, "正在验证本机号码…");
    }

    public static void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // its window is already gone with the page
            }
        }
        dialog = null;
    }
}
