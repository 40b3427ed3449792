/*
 * Turns PointRecord lists into PointData and forwards them to a static listener.
 */
package protocol;

import com.dalrilor.bpen.model.PointData;

import java.util.ArrayList;
import java.util.List;

import listener.PenEventListener;
import points.PointRecord;
import util.ByteConverter;

/**
 * Hands batches of the legacy paged format (protocolMode 2) to the listener that
 * BluetoothLEService.setListener registered, as PointData like the other batch paths.
 */
public final class PointBatchSink {
    /**
     * Static and shared; while it is null, dispatch still builds the list and then drops it.
     */
    public static PenEventListener listener;

    public static void dispatch(List<PointRecord> records) {
        List<PointData> points = new ArrayList<>();
        for (PointRecord r : records) {
            // Pressure is cast to int before ByteConverter.toPressure, so code 0x80 becomes about
            // 0.5; the last argument is always false here.
            points.add(new PointData(r.getIndex(), r.getTimestamp(), r.getX(), r.getY(),
                    ByteConverter.toPressure((int) r.getPressure()), r.isTouching(), r.getTilt(), r.isStrokeEnd(), false));
        }
        if (listener != null) {
            listener.notifyBatchPointData(points);
        }
    }
}
