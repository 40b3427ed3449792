/*
 * Drives a resend-code label through CountDownTimer callbacks: each tick writes the whole seconds
 * left and applies the counting colours, and the finish writes the resend text and the idle
 * colours before notifying the listener. Colours are resource ids resolved through the label's
 * context on each apply, and an id of 0 is skipped.
 */
package app.login;

import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prinetra.xxtailz.R;

/**
 * Countdown of the "resend code" text of the SMS-code screens (phone login and phone binding).
 * While counting the text shows the seconds left and is not clickable; on finish it shows the
 * resend text again and calls the listener.
 */
public class SmsCountDownTimer extends CountDownTimer {

    public interface OnFinishListener {
        void onFinish();
    }

    private final TextView textView;
    private final int normalBgColor;
    private final int countingBgColor;
    private final OnFinishListener listener;
    /**
     * Optional text colours, set after construction through the setters; until then they stay 0,
     * so the text colour is left as the layout set it.
     */
    private int normalTextColor;
    private int countingTextColor;

    /** The two colours are colour resources for the background, when idle and while counting. */
    public SmsCountDownTimer(long millisInFuture, long countDownInterval, TextView textView,
                             int normalBgColor, int countingBgColor, OnFinishListener listener) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.normalBgColor = normalBgColor;
        this.countingBgColor = countingBgColor;
        this.listener = listener;
    }

    public void setNormalTextColor(int colorRes) {
        normalTextColor = colorRes;
    }

    public void setCountingTextColor(int colorRes) {
        countingTextColor = colorRes;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Rounds up: 59001 ms left gives (59001+999)/1000 = 60, and any remainder from 1 to 1000
        // ms shows 1.
        textView.setText((millisUntilFinished + 999) / 1000 + "s后" + textView.getContext().getString(R.string.app_resend_code));
        applyColors(countingBgColor, countingTextColor);
    }

    @Override
    public void onFinish() {
        textView.setText(R.string.app_resend_code);
        applyColors(normalBgColor, normalTextColor);
        // The listener may be null; it runs only after the label has been reset.
        if (listener != null) listener.onFinish();
    }

    private void applyColors(int bg, int text) {
        if (bg != 0) textView.setBackgroundColor(ContextCompat.getColor(textView.getContext(), bg));
        if (text != 0) textView.setTextColor(ContextCompat.getColor(textView.getContext(), text));
    }
}
