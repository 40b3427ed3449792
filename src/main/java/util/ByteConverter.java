/*
 * Conversions of pen record values: point code to pressure, hex text to bytes, and a byte to its
 * unsigned value.
 */
package util;

import protocol.PenProtocolConstants;

public final class ByteConverter {
    /** Record code of a point → pressure 0..1 on the byte scale; codes below the point range give 0. */
    public static float toPressure(int raw) {
        // 0x80 gives 128/255, about 0.5; codes from 0xFF upward clamp to 1.
        return raw < PenProtocolConstants.POINT_PRESSURE_MIN ? 0f : Math.min(1f, raw / 255f);
    }

    /** "0A0b" → {0x0A, 0x0B}. */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // An odd-length string drops its last character; a pair that is not hex throws
            // NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The unsigned value of a record byte. */
    public static float decodeByte(int b) {
        return b & 0xFF;
    }
}
