// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView (library not served); own code written from the app's callers.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

/** A popup shown as a full-size overlay over the activity's content. */
public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private View implView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean created, showing;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the impl layout is added and before the popup is first shown. */
    protected void onCreate() {
    }

    /** Builds the popup's body; by default a normal inflate of getImplLayoutId(). */
    protected View createImplView() {
        int id = getImplLayoutId();
        return id == 0 ? null : LayoutInflater.from(getContext()).inflate(id, this, false);
    }

    /** Lets the subclasses in this package place the body. */
    void placeImpl(FrameLayout.LayoutParams lp) {
    }

    public View getPopupImplView() {
        return implView;
    }

    /** The popup's body, as getPopupImplView(). */
    public View getContentView() {
        return implView;
    }

    public boolean isShow() {
        return showing;
    }

    /** May be called from any thread; the work runs on the main thread. */
    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::show);
            return this;
        }
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null) throw new IllegalStateException("A popup needs an Activity context");
        PopupInfo info = popupInfo;
        if (!created) {
            implView = createImplView();
            if (implView != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) implView.getLayoutParams();
                if (lp == null) lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                placeImpl(lp);
                addView(implView, lp);
            }
            created = true;
            onCreate();
            if (info.xPopupCallback != null) info.xPopupCallback.onCreated(this);
        }
        if (info.xPopupCallback != null) info.xPopupCallback.beforeShow(this);
        setBackgroundColor(info.hasShadowBg ? 0x80000000 : 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        if (info.autoOpenSoftInput) {
            EditText edit = findEditText(this);
            if (edit != null && edit.requestFocus()) {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        // onShow fires at once with no show animation, and dismiss likewise calls onDismiss
        // straight away, while XPopup calls both only after its show or dismiss animation ends.
        if (info.xPopupCallback != null) info.xPopupCallback.onShow(this);
        return this;
    }

    /** Main thread only, as the library's dismiss (its animators need a Looper thread). */
    public void dismiss() {
        if (!showing) return;
        PopupInfo info = popupInfo;
        if (info.xPopupCallback != null) info.xPopupCallback.beforeDismiss(this);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindowToken(), 0);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        showing = false;
        if (info.isDestroyOnDismiss) {
            // Drop the body; a later show() builds and creates it again.
            removeAllViews();
            implView = null;
            created = false;
        }
        if (info.xPopupCallback != null) info.xPopupCallback.onDismiss(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!showing || event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            XPopupCallback cb = popupInfo.xPopupCallback;
            if ((cb == null || !cb.onBackPressed(this)) && popupInfo.dismissOnBackPressed) dismiss();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the overlay itself are kept from the views beneath it.
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) {
            View v = implView;
            int x = (int) event.getX(), y = (int) event.getY();
            if (v == null || x < v.getLeft() || x >= v.getRight() || y < v.getTop() || y >= v.getBottom()) dismiss();
        }
        return true;
    }

    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
