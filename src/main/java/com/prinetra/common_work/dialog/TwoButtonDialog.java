/*
 * A centered confirm/cancel popup whose title, message and two button labels are kept in fields
 * and copied into the layout when the popup is created. toShow is the usual entry point: it builds
 * the dialog, sets all four texts before XPopup creates the view, then shows it so that a tap
 * outside or the back button dismisses it. Each button dismisses the popup first and then reports
 * to the DialogClick callback, passing true for tvCancel and false for tvConfirm.
 */
package com.prinetra.common_work.dialog;

import android.content.Context;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import com.prinetra.common_work.R;
import com.prinetra.common_work.databinding.DialogTwoButtonBinding;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.XPopup;

/**
 * @description 确定/取消弹窗
 */
public class TwoButtonDialog extends CenterPopupView {

    /**
     * May be null; the buttons then only dismiss the popup.
     */
    private final DialogClick dialogClick;
    private String title, content, leftTxt, rightTxt;
    private DialogTwoButtonBinding binding;

    public TwoButtonDialog(Context context, DialogClick dialogClick) {
        super(context);
        this.dialogClick = dialogClick;
    }

    public static TwoButtonDialog toShow(Context context, String title, String content, String leftTxt, String rightTxt, DialogClick dialogClick) {
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(context, dialogClick);
        twoButtonDialog.setTitle(title);
        twoButtonDialog.setContent(content);
        twoButtonDialog.setLeftTxt(leftTxt);
        twoButtonDialog.setRightTxt(rightTxt);
        new XPopup.Builder(context)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .hasShadowBg(true)
                .asCustom(twoButtonDialog)
                .show();
        // Returned so the caller can later change the title or content, which also updates the
        // view once it exists.
        return twoButtonDialog;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_two_button;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // No null check follows, so the layout must support data binding or the listener setup
        // below throws.
        binding = DataBindingUtil.bind(getPopupImplView());

        binding.tvCancel.setOnClickListener(v -> dismiss());

        binding.tvCancel.setOnClickListener(view -> {
            dismiss();
            if (dialogClick != null) {
                dialogClick.onClick(true);
            }
        });

        binding.tvConfirm.setOnClickListener(view -> {
            dismiss();
            if (dialogClick != null) {
                dialogClick.onClick(false);
            }
        });


        // An empty or null title or message hides its view rather than showing a blank line.
        if (!TextUtils.isEmpty(title)) {
            binding.title.setText(title);
        } else {
            binding.title.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            binding.msg.setText(content);
        } else {
            binding.msg.setVisibility(GONE);
        }

        // An empty label keeps whatever text the layout already gives that button.
        if (!TextUtils.isEmpty(leftTxt)) {
            binding.tvCancel.setText(leftTxt);
        }

        if (!TextUtils.isEmpty(rightTxt)) {
            binding.tvConfirm.setText(rightTxt);
        }
    }

    /**
     * Before onCreate the binding is null, so only the field is stored. After onCreate the view is
     * updated as well, and shown or hidden as onCreate does. setLeftTxt and setRightTxt only store
     * the field, so they take effect only before onCreate.
     */
    public void setContent(String content) {
        if (null != binding) {
            binding.msg.setText(content);
            binding.msg.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        }
        this.content = content;
    }

    public void setLeftTxt(String leftTxt) {
        this.leftTxt = leftTxt;
    }

    public void setRightTxt(String rightTxt) {
        this.rightTxt = rightTxt;
    }

    public void setTitle(String title) {
        if (null != binding) {
            binding.title.setText(title);
            binding.title.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        }
        this.title = title;
    }

    public interface DialogClick {
        /**
         * @param isCancel 取消,确定
         */
        void onClick(boolean isCancel);
    }

}
