/*
 * Shows a welcome dialog that names the app and lists permissions the user may need to turn on.
 * The caller sets appName, permissions and the callback, then calls show. The dialog cannot be
 * cancelled, so the agree button is the only way to close it; it calls the callback and dismisses.
 */
package com.prinetra.xxtailz.ui.pop;

import android.app.Dialog;
import android.content.Context;

import androidx.databinding.ViewDataBinding;

import com.prinetra.common_work.bean.PermissionTipBean;
import com.prinetra.xxtailz.R;
import com.prinetra.xxtailz.ui.adapter.PermissionTipAdapter;

import app.databinding.PermissionDialogBinding;

import java.util.Collections;
import java.util.List;

import lombok.Setter;

public class PermissionDeclarePopup extends BindingPopup {

    /**
     * If this is never set, String.format prints it as "null" in the title and tip.
     */
    public String appName;
    @Setter
    public d5.Callback<Void> callback;

    @Setter
    public List<PermissionTipBean> permissions = Collections.emptyList();

    public PermissionDeclarePopup(Context context) {
        super(context);
    }


    @Override
    public void bindDialog(Dialog dialog, ViewDataBinding binding) {
        // Blocks tapping outside and the back key, so only the agree button closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        PermissionDialogBinding dialogBinding = (PermissionDialogBinding) binding;
        dialogBinding.title.setText(String.format("欢迎使用%s", appName));
        dialogBinding.tip.setText(String.format("在您使用%s时，部分功能可能需要您自行开启一下权限：", appName));
        PermissionTipAdapter.setupPermissionList(dialogBinding.permList);
        PermissionTipAdapter adapter = (PermissionTipAdapter) dialogBinding.permList.getAdapter();
        if (adapter != null) {
            adapter.updatePermissions(permissions);
        }
        dialogBinding.agree.setOnClickListener(v -> {
            // The callback runs with null, since its type is Void, before the dialog is dismissed.
            if (callback != null) callback.call(null);
            dialog.dismiss();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission_declare;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
