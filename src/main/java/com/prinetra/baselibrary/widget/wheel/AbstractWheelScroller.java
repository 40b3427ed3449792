package com.prinetra.baselibrary.widget.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scrolling takes some time. The class provides
 * scrolling settings: scrolling duration
 */
public abstract class AbstractWheelScroller {

    /** Scrolling listener */
    public ScrollListener listener;

    /** Context */
    public Context context;
    /** Scrolling gesture detector */
    public GestureDetector gestureDetector;
    public Scroller scroller;
    public boolean isScrolling;

    /** last scrolling offset */
    public int lastPosition;

    /** Last touch raw position */
    public float lastTouch;

    /** Message ids handled by the handler */
    public final int scrollMessage = 0;
    public final int justifyMessage = 1;

    /**
     * 校正滚动列表
     */
    public Handler handler = new Handler() {
        // Each message moves the scroller one step, reports the distance since the last step and
        // posts itself again until the scroller finishes. A finished scroll phase then starts
        // justifying, and a finished justify phase ends scrolling.
        public void handleMessage(Message msg) {

            scroller.computeScrollOffset();
            int currPosition = getCurrentPosition();
            // The delta is previous minus current, so it has the opposite sign to the scroller's
            // movement. For example, lastPosition 10 and currPosition 25 give change -15.
            int change = lastPosition - currPosition;

            lastPosition = currPosition;
            if (change != 0) {
                listener.onScroll(change);
            }

            // stop scrolling when it is finished
            if (Math.abs(currPosition - getFinalPosition()) < 1) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {

                // Posting the same id again keeps the loop in its current phase, either scroll or
                // justify.
                handler.sendEmptyMessage(msg.what);

            } else if (msg.what == scrollMessage) {
                startJustify();

            } else {
                endScrolling();
            }
        }
    };

    /**
     * Constructor
     *  @param context   the current context
     *
     */
    public AbstractWheelScroller(Context context, ScrollListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Do scrolling in onTouchEvent() since onScroll() are not
                // call immediately when user touch and move the wheel
                return true;
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling always starts from 0. Resetting lastPosition keeps the first delta from
                // using a stale position.
                lastPosition = 0;
                fling(lastPosition, (int) velocityX, (int) velocityY);
                scheduleMessage(scrollMessage);
                return true;
            }
        });
        // Long press is turned off, so holding the wheel still is never reported as a long press.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    /**
     * Set the the specified scrolling interpolator
     *
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        // The running animation is stopped before the scroller is replaced. The new scroller
        // starts idle, so any scroll in progress is dropped.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Scroll the wheel
     *
     * @param distance the scrolling distance
     * @param time     the scrolling duration
     */

    public void startScroll(int distance, int time) {
        scroller.forceFinished(true);
        lastPosition = 0;
        // A time of 0 falls back to 400 ms.
        scrollDistance(distance, time != 0 ? time : 400);
        scheduleMessage(scrollMessage);
        beginScrolling();
    }

    /**
     * Stops scrolling
     */
    public void stopScroll() {
        scroller.forceFinished(true);
    }

    public final void cancelMessages() {
        handler.removeMessages(scrollMessage);
        handler.removeMessages(justifyMessage);
    }

    /**
     * Any pending message is cleared first, so at most one loop message of either kind is queued.
     * Otherwise two loops could run at once.
     */
    public final void scheduleMessage(int msgId) {
        cancelMessages();
        handler.sendEmptyMessage(msgId);
    }

    public final void startJustify() {
        listener.onJustifyStart();
        scheduleMessage(justifyMessage);
    }

    /**
     * The flag makes onScrollStarted fire once per session, however many moves follow.
     */
    public final void beginScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            listener.onScrollStarted();
        }
    }

    /**
     * onScrollFinished fires only if a session was started, and only once.
     */
    public void endScrolling() {
        if (isScrolling) {
            listener.onScrollFinished();
            isScrolling = false;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = getTouchPosition(event);
                // Touching down halts any animation and its message loop, so the wheel stops under
                // the finger.
                scroller.forceFinished(true);
                cancelMessages();
                listener.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero, and lastTouch moves only when change is
                // non-zero. Movements under one unit therefore build up, but the remainder is
                // lost. For example, going from 0 to 1.7 reports 1 and stores 1.7.
                int change = (int) (getTouchPosition(event) - lastTouch);
                if (change != 0) {
                    beginScrolling();
                    listener.onScroll(change);
                    lastTouch = getTouchPosition(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // onTouchUp is reported only when no animation is running at release.
                if (scroller.isFinished()) {
                    listener.onTouchUp();
                }
                break;
        }
        // A release that the detector did not handle, such as one without a fling, starts
        // justifying straight away.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            startJustify();
        }
        return true;
    }

    /**
     * Sets up the scroller for a fling starting at lastPosition. Only the velocity along the
     * wheel's axis is needed.
     */
    public abstract void fling(int lastPosition, int velocityX, int velocityY);

    public abstract void scrollDistance(int distance, int time);

    public abstract int getCurrentPosition();

    public abstract int getFinalPosition();

    public abstract float getTouchPosition(MotionEvent event);

    /**
     * Scrolling listener
     */
    public interface ScrollListener {
        /**
         * Scrolling callback called when scrolling is performed.
         */
        void onScroll(int distance);

        /**
         * start onTouchDown callback
         */
        void onTouchDown();

        /**
         * Starting callback called when scrolling is started
         */
        void onScrollStarted();

        /**
         * Callback called when the touch is released and the scroller is idle
         */
        void onTouchUp();

        /**
         * Start onJustify callback
         */
        void onJustifyStart();

        /**
         * Finishing callback called after scrolling
         */
        void onScrollFinished();
    }
}
