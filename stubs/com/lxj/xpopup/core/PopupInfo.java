// Stand-in for XPopup's (com.lxj.xpopup) per-popup options holder; own code written from the app's callers.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

/** Options set by XPopup.Builder and read by the popup. */
public class PopupInfo {
    public boolean dismissOnBackPressed = true, dismissOnTouchOutside = true, hasShadowBg = true;
    public boolean autoOpenSoftInput, isDestroyOnDismiss, isCenterHorizontal, isDarkTheme;
    /** Only XPopup's built-in item popups use these two; kept for the builder's chain. */
    public boolean autoDismiss = true, hasStatusBar = true;
    public int offsetY;
    public XPopupCallback xPopupCallback;
}
