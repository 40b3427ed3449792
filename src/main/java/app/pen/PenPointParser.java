/*
 * Decodes fixed-size pen records from a byte buffer into BasePointData objects, one record per
 * call at the given offset. A kind code at the start of each record selects what happens.
 * Pressure-range codes yield a positioned point. Other codes update stream state: the pen type, a
 * 64-bit sample counter built from two 32-bit words, the time base, or a stored offset. Later
 * points read that state, so records must be decoded in stream order. Every returned object,
 * whatever its kind, carries the current time as tilt, the pen type as index and the sample
 * counter as timestamp.
 */
package app.pen;

import com.dalrilor.bpen.model.BasePointData;

import protocol.ByteCodec;
import protocol.PenProtocolConstants;

/**
 * All state is static and shared. decodePoint and decodeWidePoint read and write the same fields,
 * while decodeWideModePoint keeps its own set. Call reset() before decoding a new stream.
 */
public class PenPointParser {

    /**
     * -1 means there is no previous sequence, so the next pressure point is reported as touching
     * whatever its 2-bit sequence (0..3) is.
     */
    public static int lastSequence = -1;
    /**
     * Set when a pen-type or SAMPLES_HIGH record changed lastSamples; the next pressure point is
     * then touching, and that point clears it.
     */
    public static boolean sampleWordChanged = false;
    public static int penType = 0;
    /**
     * Seconds taken from the last TIME record; decodeWidePoint also advances it by 0.008 for each
     * pressure point.
     */
    public static double lastTimestamp;
    /**
     * The low 32 bits come from pen-type records and the high 32 bits from SAMPLES_HIGH records.
     */
    public static long lastSamples = 0;
    /**
     * Time base used only by decodeWideModePoint; its TIME records set it and each of its pressure
     * points advances it by 0.008.
     */
    public static double accumulatedTime;
    /**
     * Stays -1 until decodeWidePoint reads an OFFSET record.
     */
    public static int lastOffset = -1;
    public static int getLastOffset() {
        return lastOffset;
    }


    /**
     * Reads a 5-byte record at buff[offset..offset+4], where byte 0 alone is the kind code.
     */
    public static BasePointData decodePoint(byte[] buff, int offset) {
        BasePointData point = new BasePointData();
        int rawPressure = ByteCodec.unsigned(buff[offset + 0]);
        point.setRawPressure(rawPressure);

        if (rawPressure >= PenProtocolConstants.POINT_PRESSURE_MIN) {
            // x packs 15 bits: byte1's top six bits as bits 0-5, byte2 as bits 6-13 and byte3 bit
            // 0 as bit 14; e.g. byte1=0x05, byte2=0x01, byte3=0x01 gives 1 + 64 + 16384 = 16449.
            int x = ((ByteCodec.unsigned(buff[offset + 3]) & 0x01) << 14) |
                    ((ByteCodec.unsigned(buff[offset + 2])) << 6) |
                    (ByteCodec.unsigned(buff[offset + 1]) >> 2);
            float fx = x * 0.021167f;
            point.setX(fx);

            // y takes byte3's upper seven bits as bits 0-6 and byte4 as bits 7-14, because byte3
            // bit 0 already belongs to x.
            int y = ((ByteCodec.unsigned(buff[offset + 3]) & 0xfe) >> 1) |
                    (ByteCodec.unsigned(buff[offset + 4]) << 7);
            float fy = y * 0.021167f;
            point.setY(fy);

            point.setRawPressure(rawPressure);
            // The low two bits of byte 1 are a sequence number. A point is touching when that
            // number differs from the previous point's, or when a sample word changed since then.
            // After an eraser record sets lastSequence to -1, the next point is therefore always
            // touching.
            point.setTouching((buff[offset + 1] & 0x03) != lastSequence || sampleWordChanged);
            lastSequence = ByteCodec.unsigned(buff[offset + 1]) & 0x03;
            sampleWordChanged = false;
        } else if (rawPressure < PenProtocolConstants.PEN_TYPE_MIN || rawPressure > PenProtocolConstants.PEN_TYPE_MAX) {
            if (PenProtocolConstants.TIME == rawPressure) {
                // 减去 8 小时时差（秒）
                lastTimestamp = ByteCodec.fromBytes( buff[offset + 4], buff[offset + 3], buff[offset + 2],buff[offset + 1]) - 8 * 60 * 60;
                point.setTilt(lastTimestamp);
                sampleWordChanged = false;
            } else if (PenProtocolConstants.SAMPLES_HIGH == rawPressure) {
                // The four data bytes form a 32-bit word with byte 1 lowest; it moves into the
                // upper half of lastSamples while the lower half is kept.
                long timestamp_part = (long) (buff[offset + 4] & 0xff) << 24 | (long) (buff[offset + 3] & 0xff) << 16 |
                        (long) (buff[offset + 2] & 0xff) << 8;
                long timestamp = (long) (buff[offset + 1] & 0xff) << 0 | timestamp_part;
                timestamp = timestamp << 32;

                // If a low-word change is already pending, the upper half is replaced without
                // comparison; otherwise the flag is raised only when the upper half actually
                // differs.
                if (!sampleWordChanged) {
                    if (timestamp != (lastSamples & 0xffffffff00000000L)) {
                        sampleWordChanged = true;
                        lastSamples &= 0xffffffffL;
                        lastSamples |= timestamp;
                    } else {
                        sampleWordChanged = false;
                    }
                } else {
                    lastSamples &= 0xffffffffL;
                    lastSamples |= timestamp;
                }

                lastSamples = ByteCodec.normalize(lastSamples);
            } else {
                // Any code that is neither pressure, pen type, TIME nor SAMPLES_HIGH counts as an
                // eraser record and forgets the sequence.
                lastSequence = -1;
                point.setEraser(true);
            }
        } else {
            penType = rawPressure;

            long Samples_part = ((long) (buff[offset + 4] & 0xFF) << 24) |
                    ((long) (buff[offset + 3] & 0xFF) << 16) |
                    ((long) (buff[offset + 2] & 0xFF) << 8);

            long Samples = Samples_part | (long) (buff[offset + 1] & 0xFF) << 0;

            // A changed low word replaces lastSamples whole and clears its upper half. For
            // example, lastSamples 0x1_00000010 with a new word 0x11 becomes 0x11. A following
            // SAMPLES_HIGH record then writes the upper half back, because the flag is set.
            long lastLowWord = lastSamples & 0xffffffffL;
            if (lastLowWord != Samples) {
                lastSamples = Samples;
                sampleWordChanged = true;
            } else {
                sampleWordChanged = false;
            }
        }

        // The cast truncates toward zero, so the returned tilt carries whole seconds of
        // lastTimestamp.
        point.setTilt((int) lastTimestamp);

        point.setIndex(penType);
        point.setTimestamp(lastSamples);
        return point;
    }

    /**
     * Reads a 6-byte record at buff[offset..offset+5] with a 9-bit kind code: byte5 bit 0 is bit
     * 8, so byte5=0x01 and byte0=0x20 give 0x120 = 288.
     */
    public static BasePointData decodeWidePoint(byte[] buff, int offset) {
        BasePointData point = new BasePointData();
        int rawPressure = ByteCodec.unsigned((byte) (buff[offset + 5] & 0x01)) << 8 |
                ByteCodec.unsigned(buff[offset + 0]);
        point.setRawPressure(rawPressure);
        point.setEraser(false);

        // Pressure points here also need an upper bound, leaving higher 9-bit codes for the other
        // record kinds.
        if (rawPressure >= PenProtocolConstants.POINT_PRESSURE_MIN && rawPressure <= PenProtocolConstants.POINT_PRESSURE_MAX) {
            // x widens to 17 bits by taking three bits of byte 3 as bits 14-16.
            int x = ((ByteCodec.unsigned(buff[offset + 3]) & 0x07) << 14) |
                    (ByteCodec.unsigned(buff[offset + 2]) << 6) |
                    (ByteCodec.unsigned(buff[offset + 1]) >> 2);
            float fx = x * 0.021167f;

            point.setX(fx);

            // y takes byte3 bits 3-7 as bits 0-4, byte4 as bits 5-12 and byte5's upper nibble as
            // bits 13-16. Byte5 bit 0 belongs to pressure and bit 1 is the valid flag.
            int y = ((ByteCodec.unsigned(buff[offset + 3]) >> 3) & 0x1f) |
                    ((ByteCodec.unsigned(buff[offset + 4]) << 5)) |
                    ((ByteCodec.unsigned(buff[offset + 5]) >> 4) << 13);
            float fy = y * 0.021167f;

            point.setY(fy);

            point.setRawPressure(rawPressure);
            point.setTouching((buff[offset + 1] & 0x03) != lastSequence || sampleWordChanged);
            lastSequence = ByteCodec.unsigned(buff[offset + 1]) & 0x03;
            sampleWordChanged = false;
            point.setValid((ByteCodec.unsigned(buff[offset + 5]) & 0x02) == 0x02);

            // The point gets the time before the step; each later point is 0.008 further on until
            // the next TIME record resets the base.
            point.setTilt(lastTimestamp);
            lastTimestamp += .008f;
        } else if ((rawPressure >= PenProtocolConstants.PEN_TYPE_MIN && rawPressure <= PenProtocolConstants.PEN_TYPE_MAX) ||
                (rawPressure == PenProtocolConstants.PEN_TYPE_EXTRA)) {

            // PEN_TYPE_EXTRA is stored as pen type 27, not as its own code.
            if (rawPressure == PenProtocolConstants.PEN_TYPE_EXTRA) {
                penType = 27;
            } else {
                penType = rawPressure;
            }

            long Samples_part = ((long) (buff[offset + 4] & 0xFF) << 24) |
                    ((long) (buff[offset + 3] & 0xFF) << 16) |
                    ((long) (buff[offset + 2] & 0xFF) << 8);

            long Samples = Samples_part | (long) (buff[offset + 1] & 0xFF) << 0;

            long lastLowWord = lastSamples & 0xffffffffL;
            if (lastLowWord != Samples) {
                lastSamples = Samples;
                sampleWordChanged = true;
            } else {
                sampleWordChanged = false;
            }
        } else if (PenProtocolConstants.TIME == rawPressure) {
            // 减去 8 小时时差（秒），再加上百分之一秒部分
            lastTimestamp = ByteCodec.fromBytes( buff[offset + 4], buff[offset + 3], buff[offset + 2],buff[offset + 1]) - 8 * 60 * 60;
            // Byte 5 without its pressure bit holds hundredths of a second: 0x64 >> 1 = 50 adds
            // 0.50 seconds.
            lastTimestamp += ((ByteCodec.unsigned(buff[offset + 5]) >> 1) / 100.0);
            point.setTilt(lastTimestamp);
            sampleWordChanged = false;
        } else if (PenProtocolConstants.SAMPLES_HIGH == rawPressure) {
            long timestamp_part = (long) (buff[offset + 4] & 0xff) << 24 | (long) (buff[offset + 3] & 0xff) << 16 |
                    (long) (buff[offset + 2] & 0xff) << 8;
            long timestamp = (long) (buff[offset + 1] & 0xff) << 0 | timestamp_part;
            timestamp = timestamp << 32;

            if (!sampleWordChanged) {
                if (timestamp != (lastSamples & 0xffffffff00000000L)) {
                    sampleWordChanged = true;
                    lastSamples &= 0xffffffffL;
                    lastSamples |= timestamp;
                } else {
                    sampleWordChanged = false;
                }
            } else {
                lastSamples &= 0xffffffffL;
                lastSamples |= timestamp;
            }

            lastSamples = ByteCodec.normalize(lastSamples);
        } else if (PenProtocolConstants.OFFSET == rawPressure){
            // OFFSET records only store the value for getLastOffset; the returned point has no
            // position and is not an eraser.
            lastOffset = ByteCodec.fromBytes(buff[offset + 4], buff[offset + 3],
                    buff[offset + 2], buff[offset + 1]);
        } else {
            lastSequence = -1;
            point.setEraser(true);
        }

        point.setTilt(lastTimestamp);

        point.setIndex(penType);
        point.setTimestamp(lastSamples);

        return point;
    }

    /**
     * Clears both state sets. lastTimestamp and accumulatedTime are left until the next TIME
     * record replaces them.
     */
    public static void reset() {
        lastSequence = -1;
        sampleWordChanged = false;
        penType = 0;
        lastSamples = 0;
        lastPenSubType = 0;
        lastSamplesAlt = 0;
        lastSequenceAlt = -1;
        pendingFlag = false;
        lastOffset = -1;
    }



    /**
     * Uses the same 6-byte layout as decodeWidePoint, but keeps its own state: lastSequenceAlt,
     * pendingFlag, lastSamplesAlt, lastPenSubType and accumulatedTime.
     */
    public static BasePointData decodeWideModePoint(byte[] buff, int offset) {
        // Differs from decodeWidePoint in three ways: PEN_TYPE_EXTRA gets no branch of its own,
        // OFFSET records change nothing, and pen-type records set lastPenSubType.
        BasePointData point = new BasePointData();
        // 解析 pressure
        int rawPressure = ByteCodec.unsigned((byte) (buff[offset + 5] & 0x01)) << 8 |
                ByteCodec.unsigned(buff[offset + 0]);
        point.setRawPressure(rawPressure);
        point.setEraser(false);

        if (PenProtocolConstants.POINT_PRESSURE_MIN <= rawPressure && rawPressure <= PenProtocolConstants.POINT_PRESSURE_MAX) {
            // 解析 x 坐标
            int x = (ByteCodec.unsigned(buff[offset + 3]) & 0x07) << 14 |
                    (ByteCodec.unsigned(buff[offset + 2]) << 6) |
                    ByteCodec.unsigned(buff[offset + 1]) >> 2;
            point.setX(x * 0.0211670f);

            int b3 = ByteCodec.unsigned(buff[offset + 3]);
            int b4 = ByteCodec.unsigned(buff[offset + 4]);
            int b5 = ByteCodec.unsigned(buff[offset + 5]);
            // 解析 y 坐标
            int y = (b5 >> 4) << 13 | (b4 << 5) | (b3 >> 3);
            point.setValid((b5 & 2) == 2);
            point.setY(y * 0.0211670f);

            point.setRawPressure(rawPressure);
            // Same touching rule as decodePoint, using this method's own sequence and flag.
            point.setTouching(!((buff[offset + 1] & 0x03) == lastSequenceAlt) || pendingFlag);
            lastSequenceAlt = ByteCodec.unsigned(buff[offset + 1]) & 0x03;
            pendingFlag = false;
            point.setTilt(accumulatedTime); // 设置倾斜值
            accumulatedTime += .008f; // 更新 accumulatedTime

        } else if (PenProtocolConstants.PEN_TYPE_MIN <= rawPressure && rawPressure <= PenProtocolConstants.PEN_TYPE_MAX) {
            lastPenSubType = rawPressure; // 设置笔类型

            long samples = 0; // 初始化 Samples
            samples |= (long) (buff[offset + 4] & 0xFF) << 24;
            samples |= (long) (buff[offset + 3] & 0xFF) << 16;
            samples |= (long) (buff[offset + 2] & 0xFF) << 8;
            samples |= (long) (buff[offset + 1] & 0xFF) << 0;

            long lower_32_bits = lastSamplesAlt & 0xffffffffL; // 获取 lastSamplesAlt 的低 32 位
            if (lower_32_bits != samples) {
                lastSamplesAlt = samples; // 更新 lastSamplesAlt 的值
                pendingFlag = true; // 标记为待处理
            } else {
                pendingFlag = false; // 不待处理
            }
        } else if (PenProtocolConstants.SAMPLES_HIGH == rawPressure) {
            long timestamp = 0; // 初始化 Samples
            timestamp |= (long) (buff[offset + 4] & 0xFF) << 24;
            timestamp |= (long) (buff[offset + 3] & 0xFF) << 16;
            timestamp |= (long) (buff[offset + 2] & 0xFF) << 8;
            timestamp |= (long) (buff[offset + 1] & 0xFF) << 0;
            timestamp <<= 32; // 更新 timestamp

            // The checks run in the opposite order from the other decoders but reach the same
            // result: a pending low-word change forces the upper half to be written.
            if (pendingFlag) {
                lastSamplesAlt &= 0xffffffffL; // 更新 Samples
                lastSamplesAlt |= timestamp; // 更新 Samples
            } else {
                if (timestamp != (lastSamplesAlt & 0xffffffff00000000L)) { // 检查 Samples
                    pendingFlag = true; // 标记为待处理
                    lastSamplesAlt &= 0xffffffffL; // 更新 Samples
                    lastSamplesAlt |= timestamp; // 更新 Samples
                } else {
                    pendingFlag = false; // 不待处理
                }
            }
            lastSamplesAlt = ByteCodec.normalize(lastSamplesAlt); // 更新最后一个 Samples

        } else if (PenProtocolConstants.TIME == rawPressure) {
            // 减去 8 小时时差（秒），再加上百分之一秒部分
            accumulatedTime = ByteCodec.fromBytes( buff[offset + 4], buff[offset + 3], buff[offset + 2],buff[offset + 1]) - 8 * 60 * 60;
            int z = (ByteCodec.unsigned(buff[offset + 5]) >> 1);
            accumulatedTime += z / 100.0;
            point.setTilt(accumulatedTime); // 设置 tilt
            pendingFlag = false; // 不待处理
        } else if (PenProtocolConstants.OFFSET != rawPressure) {
            lastSequenceAlt = -1; // 重置序号
            point.setEraser(true);// 设置橡皮
        }

        point.setTilt(accumulatedTime); // 再次设置 tilt
        point.setIndex(lastPenSubType); // 设置笔索引
        point.setTimestamp(lastSamplesAlt); // 设置时间戳
        return point;// 返回点数据
    }


    /**
     * Pen type for decodeWideModePoint, returned as each point's index.
     */
    public static int lastPenSubType;
    /**
     * Plays the role of sampleWordChanged for decodeWideModePoint.
     */
    public static boolean pendingFlag = false;
    /**
     * The decodeWideModePoint counterpart of lastSamples, assembled from the same low and high
     * words.
     */
    public static long lastSamplesAlt = 0;
    /**
     * -1 makes the next wide-mode pressure point touching.
     */
    public static int lastSequenceAlt = -1;
}
