/*
 * Runs VerticalWheelScroller on the main looper one queued task at a time and counts what its
 * listener reports. The counters are fields so the anonymous listener can update them, and the
 * loop stops once onScrollFinished has fired.
 */
package com.prinetra.baselibrary.widget.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the scroller moves a wheel step by step, then justifies and finishes. */
@RunWith(RobolectricTestRunner.class)
public class VerticalWheelScrollerTest {
    int offset, started, justified, finished, steps;

    @Test
    public void scrollsStepByStepThenJustifiesAndFinishes() {
        VerticalWheelScroller scroller = new VerticalWheelScroller(RuntimeEnvironment.getApplication(), new AbstractWheelScroller.ScrollListener() {
            public void onScroll(int distance) { offset += distance; steps++; }
            public void onTouchDown() { }
            public void onScrollStarted() { started++; }
            public void onTouchUp() { }
            public void onJustifyStart() { justified++; }
            public void onScrollFinished() { finished++; }
        });
        // The argument is -100 while the reported distances sum to +100, so the reported sign is
        // the opposite of the argument.
        scroller.startScroll(-100, 0);
        // The cap of 200 rounds ends the test if the scroller never finishes; SystemClock.sleep
        // moves Robolectric's clock 16 ms so each task sees time pass.
        for (int i = 0; i < 200 && finished == 0; i++) {
            SystemClock.sleep(16);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(100, offset); // the distances reported add up to the scroll
        assertEquals(1, started);
        assertEquals(1, justified);
        assertEquals(1, finished);
        assertEquals(true, steps > 2); // reported step by step, not in one jump
    }
}
