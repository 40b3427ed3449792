// Stand-in for XPopup's entry class com.lxj.xpopup.XPopup and its Builder (library not served);
// own code written from the app's callers.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {
    private XPopup() {
    }

    /** Collects popup options and hands them to the popup it builds. */
    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A null argument throws NullPointerException here because PopupInfo's fields are
         * primitive, whereas XPopup's PopupInfo keeps Boolean objects.
         */
        public Builder dismissOnBackPressed(Boolean isDismissOnBackPressed) { popupInfo.dismissOnBackPressed = isDismissOnBackPressed; return this; }

        public Builder dismissOnTouchOutside(Boolean isDismissOnTouchOutside) { popupInfo.dismissOnTouchOutside = isDismissOnTouchOutside; return this; }

        public Builder hasShadowBg(Boolean hasShadowBg) { popupInfo.hasShadowBg = hasShadowBg; return this; }

        public Builder autoOpenSoftInput(Boolean autoOpenSoftInput) { popupInfo.autoOpenSoftInput = autoOpenSoftInput; return this; }

        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) { popupInfo.isDestroyOnDismiss = isDestroyOnDismiss; return this; }

        public Builder isCenterHorizontal(boolean isCenterHorizontal) { popupInfo.isCenterHorizontal = isCenterHorizontal; return this; }

        public Builder offsetY(int offsetY) { popupInfo.offsetY = offsetY; return this; }

        public Builder autoDismiss(Boolean autoDismiss) { popupInfo.autoDismiss = autoDismiss; return this; }

        public Builder isDarkTheme(boolean isDarkTheme) { popupInfo.isDarkTheme = isDarkTheme; return this; }

        public Builder hasStatusBar(boolean hasStatusBar) { popupInfo.hasStatusBar = hasStatusBar; return this; }

        public Builder setPopupCallback(XPopupCallback xPopupCallback) { popupInfo.xPopupCallback = xPopupCallback; return this; }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public LoadingPopupView asLoading(String title) {
            LoadingPopupView popupView = new LoadingPopupView(context).setTitle(title);
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
