/*
 * Turns raw soft-input height changes into paired show and hide events, keeping the last shown
 * height because a hide reports that height rather than the raw value.
 */
package app.login;

import android.app.Activity;

/**
 * Soft-keyboard show/hide listener of an activity, built on utilcodex's
 * registerSoftInputChangedListener. onKeyboardHide gets the height last reported as shown.
 */
public class KeyboardUtils {

    public interface OnKeyboardListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    public static void register(Activity activity, OnKeyboardListener listener) {
        final int[] shownHeight = {0};
        com.blankj.utilcode.util.KeyboardUtils.registerSoftInputChangedListener(activity, height -> {
            if (height > 0) {
                // For example, heights 300 then 420 give show(300), hide(300), show(420), so each
                // show is closed by a hide.
                if (shownHeight[0] > 0) listener.onKeyboardHide(shownHeight[0]);
                shownHeight[0] = height;
                listener.onKeyboardShow(height);
            } else if (shownHeight[0] > 0) {
                listener.onKeyboardHide(shownHeight[0]);
                shownHeight[0] = 0;
            }
        });
    }
}
