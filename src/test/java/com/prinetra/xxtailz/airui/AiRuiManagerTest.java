/*
 * Checks that AiRuiManager sends queued pen points to the page through its JS bridge in batches
 * and sends a batch again only while it is unacknowledged. Every string given to the bridge is
 * kept in js; sentBatches counts those that contain receivedRealtimePoints, and the second test
 * counts the points inside them. Time moves only when idleFor advances the main looper, so the
 * manager's timer and the posted acknowledgements run at fixed simulated times.
 */
package com.prinetra.xxtailz.airui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.prinetra.xxtailz.bean.HtPointData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** AiRuiManager's point pump (the pen paths through js_yy are in WebBrowPenTest). */
@RunWith(RobolectricTestRunner.class)
public class AiRuiManagerTest {
    /**
     * A synchronized list: each add and each read is made under one lock.
     */
    private final List<String> js = Collections.synchronizedList(new ArrayList<>());

    /** An unacknowledged batch (no uploadSuccess) is sent again after 5 s while newer points wait behind it. */
    @Test
    public void unacknowledgedPointBatchIsResentAfterFiveSeconds() {
        // getInstance keeps a singleton; clearing it gives this test a manager bound to its own
        // activity.
        AiRuiManager.instance = null;
        AiRuiManager arm = AiRuiManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        arm.setJsBridge(js::add);
        arm.startTimerTask();
        arm.addPoint(new HtPointData());
        idleFor(200);
        assertEquals(1, sentBatches());
        idleFor(6000);
        // After 6 s with no newer point waiting, the unacknowledged batch has still gone out only
        // once.
        assertEquals(1, sentBatches());
        arm.addPoint(new HtPointData());
        idleFor(5200);
        int sent = sentBatches();
        // With a point now waiting, 5.2 s is past the 5 s mark, so the first batch has been sent
        // again.
        assertTrue(sent > 1);
        // acknowledged: the waiting point goes out, and nothing is resent after it
        arm.resetSyncFlag(arm.context, null);
        idleFor(6000);
        assertEquals(sent + 1, sentBatches());
    }

    /** Continuous writing, each batch acknowledged 50 ms after it is sent: every point reaches the page once. */
    @Test
    public void acknowledgedBatchesOfContinuousWritingAreNotResent() {
        AiRuiManager.instance = null;
        AiRuiManager arm = AiRuiManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        arm.setJsBridge(s -> {
            js.add(s);
            // Each send is acknowledged 50 ms later on the manager's handler, before the next 100
            // ms round of points.
            arm.handler.postDelayed(() -> arm.resetSyncFlag(null, null), 50);
        });
        arm.startTimerTask();
        for (int i = 0; i < 70; i++) {
            for (int j = 0; j < 45; j++) {
                arm.addPoint(new HtPointData());
            }
            // 70 rounds of 45 points, with 100 ms of simulated time between rounds.
            idleFor(100);
        }
        // Extra idle time lets the last batches go out and be acknowledged.
        idleFor(3000);
        int points = 0;
        for (String s : js) {
            // Takes the comma-separated list inside the first brackets after ss in each call and
            // counts its entries as points.
            Matcher m = Pattern.compile("ss\\W+\\[([^\\]]*)\\]").matcher(s);
            points += m.find() ? m.group(1).split(",").length : 0;
        }
        // 45 × 70 = 3150: no point is lost and none is counted twice.
        assertEquals(45 * 70, points);
    }

    private void idleFor(long millis) {
        // Runs every main-looper task that falls due within this much simulated time, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int sentBatches() {
        int n = 0;
        for (String s : js) {
            n += s.contains("receivedRealtimePoints") ? 1 : 0;
        }
        return n;
    }
}
