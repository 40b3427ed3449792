/*
 * Base for dialogs built from a data-binding layout. show inflates the subclass's layout, wraps it
 * in a Dialog with the theme from getThemeResId, and optionally stretches the window to full
 * width. It then hands the dialog and binding to bindDialog and shows the dialog. Subclasses
 * provide the layout id and the binding logic and may override the width and theme choices.
 */
package com.prinetra.xxtailz.ui.pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinetra.xxtailz.R;

public abstract class BindingPopup {
    public final Context context;

    public abstract void bindDialog(Dialog dialog, ViewDataBinding binding);

    public abstract int getLayoutId();

    /**
     * Full width unless a subclass overrides this and returns false.
     */
    public boolean isFullWidth() {
        return true;
    }

    public int getThemeResId() {
        return R.style.SimpleShowDialog;
    }

    public BindingPopup(Context context) {
        this.context = context;
    }

    public final Dialog createDialog(ViewDataBinding binding) {
        Dialog dialog = new Dialog(context, getThemeResId());
        dialog.setContentView(binding.getRoot());
        return dialog;
    }

    public void show() {
        // Inflated without a parent; the dialog becomes the parent through setContentView.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), null, false);
        Dialog dialog = createDialog(binding);
        if (isFullWidth()) {
            Window window = dialog.getWindow();
            // Removing the decor padding lets the match-parent width reach the screen edges. The
            // transparent background lets the layout's own background show.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        // Runs after the window setup and before show, so text and listeners are in place when the
        // dialog appears.
        bindDialog(dialog, binding);
        dialog.show();
    }
}
