/*
 * Maps the wheel scroller's single position axis onto Y: flings and fixed-distance scrolls drive
 * the Scroller vertically with x held at 0, and current, final and touch positions are all read
 * from Y.
 */
package com.prinetra.baselibrary.widget.wheel;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Scrolling class
 */
public class VerticalWheelScroller extends AbstractWheelScroller {

    /**
     * Constructor
     *
     * @param context  the current context
     * @param listener the scrolling listener
     */
    public VerticalWheelScroller(Context context, ScrollListener listener) {
        super(context, listener);
    }

    @Override
    public void fling(int lastPosition, int velocityX, int velocityY) {
        // The Y velocity is negated so that, with the handler's change of last minus current, a
        // downward fling reports positive distances as a downward drag does; the Y bounds are
        // effectively unlimited.
        scroller.fling(0, lastPosition, 0, -velocityY, 0, 0,
                -Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public void scrollDistance(int distance, int time) {
        scroller.startScroll(0, 0, 0, distance, time);
    }

    @Override
    public int getCurrentPosition() {
        return scroller.getCurrY();
    }

    @Override
    public int getFinalPosition() {
        return scroller.getFinalY();
    }

    @Override
    public float getTouchPosition(MotionEvent event) {
        return event.getY();
    }
}
