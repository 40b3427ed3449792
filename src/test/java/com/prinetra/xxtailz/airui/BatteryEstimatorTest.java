/*
 * Checks that BatteryEstimator's estimate does not drop a full level after a long time without a
 * query.
 */
package com.prinetra.xxtailz.airui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryEstimatorTest {
    /** Hours without a query while the pen stayed full: the level stays full. */
    @Test
    public void fullPenStaysFullAfterHoursWithoutAQuery() {
        BatteryEstimator estimator = new BatteryEstimator(RuntimeEnvironment.getApplication(), "AABBCCDDEE09", 100);
        // Moves lastTime back by 3 * 3600, the hours of the test's name, so estimate sees a long
        // gap with the reading still at 100.
        estimator.lastTime -= 3 * 3600;
        assertEquals(100, estimator.estimate(100));
    }
}
