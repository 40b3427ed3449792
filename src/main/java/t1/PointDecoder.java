package t1;

import com.dalrilor.bpen.model.BasePointData;

import points.PointRecord;

/**
 * PenPointParser's record layouts for the paged transport (PagedPointParser). This transport keeps
 * its own decoder state: each call swaps this class's copy of the state into PenPointParser, decodes
 * there and swaps it back, so the batch transport's state is left as it was. All decoders run on
 * BluetoothLEService's one receive thread.
 */
public class PointDecoder {
    private static int lastSequence = -1, penType, lastOffset = -1, lastPenSubType, lastType = -1;
    private static boolean duplicateFlag, pendingFlag;
    private static double lastTimestamp, accumulatedTime;
    private static long lastSamples, lastSamplesAlt;

    private static void swapState() {
        int i = PenPointParser.lastSequence; PenPointParser.lastSequence = lastSequence; lastSequence = i;
        i = PenPointParser.penType; PenPointParser.penType = penType; penType = i;
        i = PenPointParser.lastOffset; PenPointParser.lastOffset = lastOffset; lastOffset = i;
        i = PenPointParser.lastPenSubType; PenPointParser.lastPenSubType = lastPenSubType; lastPenSubType = i;
        i = PenPointParser.lastType; PenPointParser.lastType = lastType; lastType = i;
        boolean b = PenPointParser.duplicateFlag; PenPointParser.duplicateFlag = duplicateFlag; duplicateFlag = b;
        b = PenPointParser.pendingFlag; PenPointParser.pendingFlag = pendingFlag; pendingFlag = b;
        double d = PenPointParser.lastTimestamp; PenPointParser.lastTimestamp = lastTimestamp; lastTimestamp = d;
        d = PenPointParser.accumulatedTime; PenPointParser.accumulatedTime = accumulatedTime; accumulatedTime = d;
        long l = PenPointParser.lastSamples; PenPointParser.lastSamples = lastSamples; lastSamples = l;
        l = PenPointParser.lastSamplesAlt; PenPointParser.lastSamplesAlt = lastSamplesAlt; lastSamplesAlt = l;
    }

    /** 5-byte record, as PenPointParser.decodePointA. */
    public static synchronized BasePointData decodePoint(byte[] buff, int offset) {
        swapState();
        try {
            return PenPointParser.decodePointA(buff, offset);
        } finally {
            swapState();
        }
    }

    /** 6-byte record, as PenPointParser.decodePointB. */
    public static synchronized BasePointData decodeWidePoint(byte[] buff, int offset) {
        swapState();
        try {
            return PenPointParser.decodePointB(buff, offset);
        } finally {
            swapState();
        }
    }

    /** 6-byte record, as PenPointParser.decodePointC. */
    public static synchronized BasePointData decodeWideModePoint(byte[] buff, int offset) {
        swapState();
        try {
            return PenPointParser.decodePointC(buff, offset);
        } finally {
            swapState();
        }
    }

    /** A 5-byte record as a PointRecord; its pressure is the raw record code. */
    public static PointRecord decodeRecord(byte[] buff, int offset) {
        BasePointData p = decodePoint(buff, offset);
        return new PointRecord(p.getIndex(), p.getTimestamp(), p.getX(), p.getY(), p.getRawPressure(),
                p.isTouching(), p.getTilt(), p.isEraser());
    }

    public static synchronized void reset() {
        swapState();
        PenPointParser.reset();
        swapState();
    }
}
