// Stand-in for XPopup's com.lxj.xpopup.core.CenterPopupView (library not served); own code written from the app's callers.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

/** A popup whose body sits in the middle of the screen. */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    void placeImpl(FrameLayout.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
    }
}
