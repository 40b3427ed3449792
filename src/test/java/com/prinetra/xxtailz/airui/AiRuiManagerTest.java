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

/** AiRuiManager's point pump (the pen paths through js_yy are in WebBrowPenTest). */
@RunWith(RobolectricTestRunner.class)
public class AiRuiManagerTest {
    private final List<String> js = Collections.synchronizedList(new ArrayList<>());

    /** An unacknowledged batch (no uploadSuccess) is sent again after 5 s while newer points wait behind it. */
    @Test
    public void unacknowledgedPointBatchIsResentAfterFiveSeconds() {
        AiRuiManager.instance = null;
        AiRuiManager arm = AiRuiManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        arm.setJsBridge(js::add);
        arm.startTimerTask();
        arm.addPoint(new HtPointData());
        idleFor(200);
        assertEquals(1, sentBatches());
        idleFor(6000);
        assertEquals(1, sentBatches());
        arm.addPoint(new HtPointData());
        idleFor(5200);
        int sent = sentBatches();
        assertTrue(sent > 1);
        // acknowledged: the waiting point goes out, and nothing is resent after it
        arm.resetSyncFlag(arm.context, null);
        idleFor(6000);
        assertEquals(sent + 1, sentBatches());
    }

    private void idleFor(long millis) {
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
