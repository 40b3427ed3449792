/*
 * Gives the paged transport its entry points without parsing of its own: each method forwards to
 * PenPointParser, so both share whatever state that parser keeps, and decodeRecord repackages a
 * 5-byte result as a PointRecord.
 */
package app.pen;

import com.dalrilor.bpen.model.BasePointData;

import points.PointRecord;

/**
 * PenPointParser's record layouts for the paged transport (PagedPointParser), decoded by
 * PenPointParser itself.
 */
public class PointDecoder {
    /** 5-byte record, as PenPointParser.decodePoint. */
    public static BasePointData decodePoint(byte[] buff, int offset) {
        return PenPointParser.decodePoint(buff, offset);
    }

    /** 6-byte record, as PenPointParser.decodeWidePoint. */
    public static BasePointData decodeWidePoint(byte[] buff, int offset) {
        return PenPointParser.decodeWidePoint(buff, offset);
    }

    /** 6-byte record, as PenPointParser.decodeWideModePoint. */
    public static BasePointData decodeWideModePoint(byte[] buff, int offset) {
        return PenPointParser.decodeWideModePoint(buff, offset);
    }

    /** A 5-byte record as a PointRecord; its pressure is the raw record code. */
    public static PointRecord decodeRecord(byte[] buff, int offset) {
        BasePointData p = decodePoint(buff, offset);
        // Arguments follow the PointRecord constructor order; getRawPressure goes into the
        // pressure slot unchanged, so control records keep their code there.
        return new PointRecord(p.getIndex(), p.getTimestamp(), p.getX(), p.getY(), p.getRawPressure(),
                p.isTouching(), p.getTilt(), p.isEraser());
    }

    /**
     * Clears PenPointParser only; TimedPointParser keeps its own state and needs its own reset.
     */
    public static void reset() {
        PenPointParser.reset();
    }
}
