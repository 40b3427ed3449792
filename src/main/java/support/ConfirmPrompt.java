/*
 * Wraps TwoButtonDialog so callers pass two PromptAction lambdas instead of one boolean callback.
 */
package support;

import android.content.Context;

import com.prinetra.common_work.dialog.TwoButtonDialog;

public final class ConfirmPrompt {
    /** Confirm/cancel popup: confirm runs onConfirm, cancel runs onCancel. */
    public static void showConfirm(Context context, String title, String msg, PromptAction onConfirm, PromptAction onCancel) {
        // isCancel picks which action runs, and that one must not be null; its boolean result is
        // ignored here.
        TwoButtonDialog.toShow(context, title, msg, null, null, isCancel -> (isCancel ? onCancel : onConfirm).onAction());
    }
}
