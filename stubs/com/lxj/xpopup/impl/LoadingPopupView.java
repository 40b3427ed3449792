// Stand-in for XPopup's com.lxj.xpopup.impl.LoadingPopupView (library not served); own code written from the app's callers.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/** A centred box with a spinner and an optional title, built in code. */
public class LoadingPopupView extends CenterPopupView {
    private CharSequence title;
    private TextView titleView;

    public LoadingPopupView(Context context) {
        super(context);
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        }
        return this;
    }

    @Override
    protected View createImplView() {
        Context c = getContext();
        int pad = (int) (20 * c.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // This is always a white box, whereas XPopup's loading popup turns dark when isDarkTheme
        // is set.
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.addView(new ProgressBar(c));
        titleView = new TextView(c);
        titleView.setTextColor(0xFF333333);
        titleView.setPadding(0, pad / 2, 0, 0);
        box.addView(titleView);
        setTitle(title);
        return box;
    }
}
