/*
 * Value object for one decoded point, handed to PointBatchSink, which turns it into PointData;
 * every field but tilt is fixed at construction.
 */
package points;

/**
 * A decoded record of the legacy paged protocol. pressure is the raw record code; touching marks
 * the first point of a stroke and strokeEnd a zero-coordinate stroke-end marker.
 */
public class PointRecord {
    private final int index;
    private final long timestamp;
    private final float x, y, pressure;
    private final boolean touching, strokeEnd;
    private double tilt;

    /**
     * The argument order puts tilt before strokeEnd, unlike the field declarations, so positional
     * calls must follow this constructor.
     */
    public PointRecord(int index, long timestamp, float x, float y, float pressure, boolean touching,
                       double tilt, boolean strokeEnd) {
        this.index = index;
        this.timestamp = timestamp;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.touching = touching;
        this.tilt = tilt;
        this.strokeEnd = strokeEnd;
    }

    public int getIndex() {
        return index;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getPressure() {
        return pressure;
    }

    public boolean isTouching() {
        return touching;
    }

    public boolean isStrokeEnd() {
        return strokeEnd;
    }

    public double getTilt() {
        return tilt;
    }

    /**
     * Takes an int, so a tilt set here loses any fraction; a fractional tilt can come only through
     * the constructor.
     */
    public void setTilt(int tilt) {
        this.tilt = tilt;
    }
}
