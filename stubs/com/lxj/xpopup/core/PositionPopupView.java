// Stand-in for XPopup's com.lxj.xpopup.core.PositionPopupView (library not served); own code written from the app's callers.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

/** A popup whose body sits at the top, offsetY pixels down, centred horizontally if isCenterHorizontal. */
public class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) {
        super(context);
    }

    @Override
    void placeImpl(FrameLayout.LayoutParams lp) {
        lp.gravity = Gravity.TOP | (popupInfo.isCenterHorizontal ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        lp.topMargin += popupInfo.offsetY;
    }
}
