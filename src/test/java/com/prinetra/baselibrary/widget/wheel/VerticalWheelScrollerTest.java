package com.prinetra.baselibrary.widget.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: a wheel (items 30 px high) scrolled by the scroller, then snapped to an item on justify. */
@RunWith(RobolectricTestRunner.class)
public class VerticalWheelScrollerTest {
    int offset, started, justified, finished, steps;
    VerticalWheelScroller scroller;

    @Test
    public void scrollsReportsItsPositionAndSnapsToAnItem() {
        scroller = new VerticalWheelScroller(RuntimeEnvironment.getApplication(), new AbstractWheelScroller.ScrollListener() {
            public void onScroll2(int distance) { offset += distance; steps++; }
            public void onTouchDown() { }
            public void onScrollStarted() { started++; }
            public void onTouchUp() { }
            public void onJustifyStart() { justified++; if (offset % 30 != 0) scroller.startScroll(offset % 30, 0); }
            public void onScrollFinished() { finished++; }
        });
        scroller.startScroll(-100, 0);
        for (int i = 0; i < 200 && finished == 0; i++) {
            SystemClock.sleep(16);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(90, offset); // 100 px scrolled, then snapped back by 10 px to item 3
        assertEquals(1, started);
        assertEquals(1, justified);
        assertEquals(1, finished);
        assertEquals(true, steps > 2); // reported step by step, not in one jump
    }
}
