/*
 * Decodes pen records of 5 or 6 bytes into BasePointData one per call, keeping all state in static
 * fields that both record forms share. The leading code selects the meaning: a pressure gives a
 * coordinate point, a pen type sets lastPenType and the low word of lastSampleBits, and control
 * codes set the high word or a velocity, or reset the sequence. Every call returns a point stamped
 * with the current pen type and sample bits, so records must be fed in arrival order.
 */
package app.pen;

import com.dalrilor.bpen.model.BasePointData;

import protocol.ByteCodec;
import util.ByteConverter;
import protocol.PenProtocolConstants;

/**
 * This decoder has its own static state, independent of PenPointParser. It keeps no clock: callers
 * pass lastTimestamp in, and it becomes the tilt of every returned point.
 */
public class TimedPointParser {

    /**
     * The last 2-bit sequence (0-3) from byte 1 of a coordinate point, or -1 after reset or a
     * control record.
     */
    public static int lastSeq = -1;
    /**
     * Set when a pen-type or SAMPLES_HIGH record changes a word of lastSampleBits; the next
     * coordinate point reports touching and clears it, and a TIME record also clears it.
     */
    public static boolean sampleWordChanged = false;
    /**
     * Copied into every returned point's index; it holds the last pen-type code, or 27 for
     * PEN_TYPE_EXTRA in the wide form.
     */
    public static int lastPenType = 0;
    /**
     * Sample counter copied into every point's timestamp: the low 32 bits come from pen-type
     * records and the high 32 bits from SAMPLES_HIGH.
     */
    public static long lastSampleBits = 0;


    /**
     * Reads 5 bytes from offset, using the same point bit layout as PenPointParser.decodePoint.
     * Unlike there, unrecognised records only reset the sequence, and only VELOCITY records are
     * flagged as eraser.
     */
    public static BasePointData decodePoint(byte[] buff, int offset, double lastTimestamp) {
        BasePointData point = new BasePointData();
        int rawPressure = ByteCodec.unsigned(buff[offset + 0]);
        point.setRawPressure(rawPressure);

        // Any code at or above POINT_PRESSURE_MIN is a coordinate point here; unlike
        // decodeWidePoint, there is no upper bound.
        if (rawPressure >= PenProtocolConstants.POINT_PRESSURE_MIN) {
            // x is the top 6 bits of byte 1, all of byte 2 and bit 0 of byte 3, 15 bits in all;
            // for example, bytes 1-3 = 0x04, 0x01, 0x01 give 1<<14 | 1<<6 | 1 = 16449 before
            // scaling.
            int x = ((ByteCodec.unsigned(buff[offset + 3]) & 0x01) << 14) |
                    ((ByteCodec.unsigned(buff[offset + 2])) << 6) |
                    (ByteCodec.unsigned(buff[offset + 1]) >> 2);
            float fx = x * 0.021167f;
            point.setX(fx);

            // y is bits 1-7 of byte 3 and all of byte 4; for example, byte 3 = 0x03 and byte 4 =
            // 0x02 give 1 | 2<<7 = 257.
            int y = ((ByteCodec.unsigned(buff[offset + 3]) & 0xfe) >> 1) |
                    (ByteCodec.unsigned(buff[offset + 4]) << 7);
            float fy = y * 0.021167f;
            point.setY(fy);

            point.setRawPressure(rawPressure);
            // The sequence is byte 1's low 2 bits, which x drops by shifting: a last value of 1
            // followed by 2 counts as touching, while 2 followed by 2 counts only if a sample word
            // has changed.
            point.setTouching((buff[offset + 1] & 0x03) != lastSeq || sampleWordChanged);
            lastSeq = ByteCodec.unsigned(buff[offset + 1]) & 0x03;
            sampleWordChanged = false;
        } else if (rawPressure < PenProtocolConstants.PEN_TYPE_MIN || rawPressure > PenProtocolConstants.PEN_TYPE_MAX) {
            if (PenProtocolConstants.SAMPLES_HIGH == rawPressure) {
                // Bytes 1-4 form a little-endian word, so 01 00 00 00 gives 1, and the shift below
                // places it in the high half as 0x0000000100000000.
                long timestamp_part = (long) (buff[offset + 4] & 0xff) << 24 | (long) (buff[offset + 3] & 0xff) << 16 |
                        (long) (buff[offset + 2] & 0xff) << 8;
                long timestamp = (long) (buff[offset + 1] & 0xff) << 0 | timestamp_part;
                timestamp = timestamp << 32;

                if (!sampleWordChanged) {
                    // Only the upper 32 bits are compared. If a low-word change is already
                    // pending, the merge below runs without this check.
                    if (timestamp != (lastSampleBits & 0xffffffff00000000L)) {
                        sampleWordChanged = true;
                        lastSampleBits &= 0xffffffffL;
                        lastSampleBits |= timestamp;
                    } else {
                        sampleWordChanged = false;
                    }
                } else {
                    lastSampleBits &= 0xffffffffL;
                    lastSampleBits |= timestamp;
                }

                lastSampleBits = ByteCodec.normalize(lastSampleBits);
            } else if (PenProtocolConstants.VELOCITY == rawPressure) {
                point.setEraser(true);
                // Velocity is the decoded byte 2 as the whole part, plus the decoded byte 1
                // divided by 100.
                point.setVelocity(ByteConverter.decodeByte(buff[offset + 2] << 0) + ByteConverter.decodeByte(buff[offset + 1] << 0) / 100f);
                // -1 matches no 2-bit sequence, so the next point starts a new touch.
                lastSeq = -1;
            } else if (PenProtocolConstants.TIME == rawPressure) {

                int value = buff[offset + 4] << 24 |
                        buff[offset + 3] << 16 |
                        buff[offset + 2] << 8;

                value |= buff[offset + 1] << 0;
                // This value is overwritten by the tilt set at the end, so it never reaches the
                // caller.
                point.setTilt(value);
                // After a TIME record, the next point counts as touching only if its sequence
                // differs.
                sampleWordChanged = false;
            } else {
                lastSeq = -1;
            }
        } else {
            // The low sample word in bytes 1-4 replaces lastSampleBits whole, leaving the upper
            // word zero until the next SAMPLES_HIGH. A change sets sampleWordChanged, so the next
            // point counts as touching.
            lastPenType = rawPressure;

            long Samples_part = ((long) (buff[offset + 4] & 0xFF) << 24) |
                    ((long) (buff[offset + 3] & 0xFF) << 16) |
                    ((long) (buff[offset + 2] & 0xFF) << 8);

            long Samples = Samples_part | (long) (buff[offset + 1] & 0xFF) << 0;

            long lastLowWord = lastSampleBits & 0xffffffffL;
            // Only the low word is compared: a stored 0x0000000100000005 with an incoming 5 is no
            // change, so the high word 1 survives.
            if (lastLowWord != Samples) {
                lastSampleBits = Samples;
                sampleWordChanged = true;
            } else {
                sampleWordChanged = false;
            }
        }

        // This runs after all branches, so the tilt from the TIME branch is always replaced by the
        // passed-in time.
        point.setIndex(lastPenType);
        // Control records come back as points too; their raw pressure holds the code, which tells
        // them apart from coordinate points.
        point.setTimestamp(lastSampleBits);
        point.setTilt(lastTimestamp);
        return point;
    }

    /**
     * Clears only this class's state. PenPointParser is reset separately.
     */
    public static void reset() {
        lastSeq = -1;
        sampleWordChanged = false;
        lastPenType = 0;
        lastSampleBits = 0;
    }

    /**
     * Reads 6 bytes from offset. The 9-bit pressure and 17-bit x and y are laid out as in
     * PenPointParser.decodeWidePoint, with byte 5 bit 1 as the valid flag. PEN_TYPE_EXTRA is reported
     * as index 27.
     */
    public static BasePointData decodeWidePoint(byte[] buff, int offset, double lastTimestamp) {
        // The code has 9 bits (0-511), with byte 5 bit 0 as bit 8; for example, byte 0 = 0x10 and
        // byte 5 = 0x01 give 272.
        BasePointData point = new BasePointData();
        // 解析 pressure
        int rawPressure = ByteCodec.unsigned((byte) (buff[offset + 5] & 0x01)) << 8 |
                ByteCodec.unsigned(buff[offset + 0]);
        point.setRawPressure(rawPressure);

        // A point needs the code within both bounds; codes above POINT_PRESSURE_MAX fall through
        // to the other checks.
        if (rawPressure >= PenProtocolConstants.POINT_PRESSURE_MIN && rawPressure <= PenProtocolConstants.POINT_PRESSURE_MAX) {
            // 解析 x 坐标
            int x = (ByteCodec.unsigned(buff[offset + 3]) & 0x07) << 14 |
                    (ByteCodec.unsigned(buff[offset + 2]) << 6) |
                    ByteCodec.unsigned(buff[offset + 1]) >> 2;
            // x is bits 0-2 of byte 3, all of byte 2 and the top 6 bits of byte 1, 17 bits in all;
            // for example, bytes 1-3 = 0x04, 0x00, 0x07 give 7<<14 | 1 = 114689.
            point.setX(x * 0.0211670f);

            // Byte 3 is split, with bits 0-2 going to x and bits 3-7 to y; byte 5 holds pressure
            // bit 8 (bit 0), the valid flag (bit 1) and y's top 4 bits (bits 4-7).
            int b3 = ByteCodec.unsigned(buff[offset + 3]);
            int b4 = ByteCodec.unsigned(buff[offset + 4]);
            int b5 = ByteCodec.unsigned(buff[offset + 5]);
            // 解析 y 坐标
            int y = (b5 >> 4) << 13 | (b4 << 5) | (b3 >> 3);
            point.setY(y * 0.0211670f);

            point.setRawPressure(rawPressure);
            // A touch starts when the 2-bit sequence changes or when a changed sample word was
            // just seen.
            point.setTouching(!((buff[offset + 1] & 0x03) == lastSeq) || sampleWordChanged);
            lastSeq = ByteCodec.unsigned(buff[offset + 1]) & 0x03;
            sampleWordChanged = false;
            point.setValid((b5 & 2) == 2);

        } else if ((rawPressure >= PenProtocolConstants.PEN_TYPE_MIN && rawPressure <= PenProtocolConstants.PEN_TYPE_MAX) ||
                (rawPressure == PenProtocolConstants.PEN_TYPE_EXTRA)) {

            // Here pen types are checked before the control codes, and PEN_TYPE_EXTRA, which lies
            // outside the range, is stored as 27.
            if (rawPressure == PenProtocolConstants.PEN_TYPE_EXTRA) {
                lastPenType = 27;
            } else {
                lastPenType = rawPressure;
            }

            long Samples_part = ((long) (buff[offset + 4] & 0xFF) << 24) |
                    ((long) (buff[offset + 3] & 0xFF) << 16) |
                    ((long) (buff[offset + 2] & 0xFF) << 8);

            long Samples = Samples_part | (long) (buff[offset + 1] & 0xFF) << 0;

            long lastLowWord = lastSampleBits & 0xffffffffL;
            if (lastLowWord != Samples) {
                lastSampleBits = Samples;
                sampleWordChanged = true;
            } else {
                sampleWordChanged = false;
            }
        } else if (PenProtocolConstants.SAMPLES_HIGH == rawPressure) {
            long timestamp_part = (long) (buff[offset + 4] & 0xff) << 24 | (long) (buff[offset + 3] & 0xff) << 16 |
                    (long) (buff[offset + 2] & 0xff) << 8;
            long timestamp = (long) (buff[offset + 1] & 0xff) << 0 | timestamp_part;
            timestamp = timestamp << 32;

            if (!sampleWordChanged) {
                if (timestamp != (lastSampleBits & 0xffffffff00000000L)) {
                    sampleWordChanged = true;
                    lastSampleBits &= 0xffffffffL;
                    lastSampleBits |= timestamp;
                } else {
                    sampleWordChanged = false;
                }
            } else {
                lastSampleBits &= 0xffffffffL;
                lastSampleBits |= timestamp;
            }

            lastSampleBits = ByteCodec.normalize(lastSampleBits);
        } else if (PenProtocolConstants.VELOCITY == rawPressure) {
            point.setVelocity(ByteConverter.decodeByte(buff[offset + 2] << 0) + ByteConverter.decodeByte(buff[offset + 1] << 0) / 100f);
            point.setEraser(true);
            lastSeq = -1;
        } else if (PenProtocolConstants.TIME == rawPressure) {
            int value = buff[offset + 4] << 24 |
                    buff[offset + 3] << 16 |
                    buff[offset + 2] << 8;

            value |= buff[offset + 1] << 0;
            point.setTilt(value);
            sampleWordChanged = false;
        } else {
            lastSeq = -1;
        }

        point.setIndex(lastPenType);
        point.setTimestamp(lastSampleBits);
        point.setTilt(lastTimestamp); // 再次设置 tilt
        return point;// 返回点数据
    }


}
