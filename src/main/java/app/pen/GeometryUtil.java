/*
 * Stateless geometry test on three consecutive points.
 */
package app.pen;

public final class GeometryUtil {
    /**
     * True when (x1, y1) is a spike between (x0, y0) and (x2, y2): the way through it is more than
     * twice the direct distance and longer than it by over 0.5 (mm).
     */
    public static boolean isSpike(float x0, float y0, float x1, float y1, float x2, float y2) {
        double via = Math.hypot(x1 - x0, y1 - y0) + Math.hypot(x2 - x1, y2 - y1);
        double direct = Math.hypot(x2 - x0, y2 - y0);
        // For example, (0,0), (0,1), (0,0) give a way through of 2 and a direct distance of 0, so
        // any detour over 0.5 that returns to its start is a spike.
        return via > 2 * direct && via - direct > 0.5;
    }
}
