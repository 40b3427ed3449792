/*
 * Age check for batches: 604800 seconds is 7 days, and a tilt of 0 or below is never ignored.
 */
package utils;

public final class PenPointUtils {
    /**
     * A batch is ignored when its time (tilt, epoch seconds) is known (> 0) and more than 7 days old, the same
     * limit AiRuiManager applies to offline data.
     */
    public static boolean isIgnored(double tilt) {
        return tilt > 0 && System.currentTimeMillis() / 1000.0 - tilt > 604800L;
    }
}
