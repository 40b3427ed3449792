// Stand-in for XPopup's builder (com.lxj.xpopup.XPopup.Builder, library not served) under the name the app uses,
// with the app's alias names; own code written from the app's callers.
package popup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class DomainDialogFactory {
    /** Collects popup options and hands them to the popup it builds. */
    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(Boolean v) { info.dismissOnBackPressed = v; return this; }
        public Builder setCancelable(Boolean v) { return dismissOnBackPressed(v); }
        public Builder setDismissOnBackPressed(Boolean v) { return dismissOnBackPressed(v); }

        public Builder dismissOnTouchOutside(Boolean v) { info.dismissOnTouchOutside = v; return this; }
        public Builder setCanceledOnTouchOutside(Boolean v) { return dismissOnTouchOutside(v); }
        public Builder setDismissOnTouchOutside(Boolean v) { return dismissOnTouchOutside(v); }

        public Builder hasShadowBg(Boolean v) { info.hasShadowBg = v; return this; }
        public Builder setHasShadowBg(Boolean v) { return hasShadowBg(v); }

        public Builder autoOpenSoftInput(Boolean v) { info.autoOpenSoftInput = v; return this; }
        public Builder setAutoOpenSoftInput(Boolean v) { return autoOpenSoftInput(v); }

        public Builder isDestroyOnDismiss(boolean v) { info.isDestroyOnDismiss = v; return this; }
        public Builder setDestroyOnDismiss(boolean v) { return isDestroyOnDismiss(v); }

        public Builder setAlignCenter(boolean v) { info.isCenterHorizontal = v; return this; }
        public Builder setOffsetY(int px) { info.offsetY = px; return this; }
        public Builder autoDismiss(Boolean v) { info.autoDismiss = v; return this; }
        public Builder isDarkTheme(boolean v) { info.isDarkTheme = v; return this; }
        public Builder hasStatusBar(boolean v) { info.hasStatusBar = v; return this; }

        public Builder setPopupCallback(XPopupCallback cb) { info.xPopupCallback = cb; return this; }
        public Builder setPopupListener(XPopupCallback cb) { return setPopupCallback(cb); }

        public BasePopupView asCustom(BasePopupView v) {
            v.popupInfo = info;
            return v;
        }
        public BasePopupView setCustomView(BasePopupView v) { return asCustom(v); }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView v = new LoadingPopupView(context).setTitle(title);
            v.popupInfo = info;
            return v;
        }
        public LoadingPopupView buildLoading(CharSequence title) { return asLoading(title); }
    }
}
