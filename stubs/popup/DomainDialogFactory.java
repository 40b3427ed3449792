// Stand-in for XPopup's builder (com.lxj.xpopup.XPopup.Builder) under the name the app uses, with the app's alias names;
// each alias delegates to the XPopup stand-in.
package popup;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class DomainDialogFactory {
    public static class Builder {
        private final XPopup.Builder b;

        public Builder(Context context) {
            b = new XPopup.Builder(context);
        }

        public Builder dismissOnBackPressed(Boolean v) { b.dismissOnBackPressed(v); return this; }
        public Builder setCancelable(Boolean v) { return dismissOnBackPressed(v); }
        public Builder setDismissOnBackPressed(Boolean v) { return dismissOnBackPressed(v); }

        public Builder dismissOnTouchOutside(Boolean v) { b.dismissOnTouchOutside(v); return this; }
        public Builder setCanceledOnTouchOutside(Boolean v) { return dismissOnTouchOutside(v); }
        public Builder setDismissOnTouchOutside(Boolean v) { return dismissOnTouchOutside(v); }

        public Builder hasShadowBg(Boolean v) { b.hasShadowBg(v); return this; }
        public Builder setHasShadowBg(Boolean v) { return hasShadowBg(v); }

        public Builder autoOpenSoftInput(Boolean v) { b.autoOpenSoftInput(v); return this; }
        public Builder setAutoOpenSoftInput(Boolean v) { return autoOpenSoftInput(v); }

        public Builder isDestroyOnDismiss(boolean v) { b.isDestroyOnDismiss(v); return this; }
        public Builder destroyOnDismiss(boolean v) { return isDestroyOnDismiss(v); }
        public Builder setDestroyOnDismiss(boolean v) { return isDestroyOnDismiss(v); }

        public Builder setAlignCenter(boolean v) { b.isCenterHorizontal(v); return this; }
        public Builder setOffsetY(int px) { b.offsetY(px); return this; }
        public Builder autoDismiss(Boolean v) { b.autoDismiss(v); return this; }
        public Builder isDarkTheme(boolean v) { b.isDarkTheme(v); return this; }
        public Builder hasStatusBar(boolean v) { b.hasStatusBar(v); return this; }

        public Builder setPopupCallback(XPopupCallback cb) { b.setPopupCallback(cb); return this; }
        public Builder setPopupListener(XPopupCallback cb) { return setPopupCallback(cb); }

        public BasePopupView asCustom(BasePopupView v) { return b.asCustom(v); }
        public BasePopupView setCustomView(BasePopupView v) { return asCustom(v); }

        public LoadingPopupView asLoading(CharSequence title) { return b.asLoading(title); }
        public LoadingPopupView buildLoading(CharSequence title) { return asLoading(title); }
    }
}
