// Stand-in for XPopup's (com.lxj.xpopup) per-popup options holder; own code written from the app's callers.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

/** Options set by the builder (com.lxj.xpopup.XPopup.Builder) and read by the popup. */
public class PopupInfo {
    public boolean dismissOnBackPressed = true, dismissOnTouchOutside = true, hasShadowBg = true;
    public boolean autoOpenSoftInput, isDestroyOnDismiss, isCenterHorizontal;
    /** No popup here reads these three (every loading popup is light); kept for the builder's chain. */
    public boolean autoDismiss = true, hasStatusBar = true, isDarkTheme;
    public int offsetY;
    public XPopupCallback xPopupCallback;
}
