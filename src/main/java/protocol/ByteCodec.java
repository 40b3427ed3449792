/*
 * Static helpers that read unsigned bytes, little- and big-endian integers and UTF-8 strings from
 * pen packets, and build 4-byte little-endian arrays; decode, encode and normalize return their
 * input unchanged.
 */
package protocol;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers of the bpen protocol. Multi-byte values are little-endian, as in the decoders'
 * sample words. The transport itself is plain: decode/encode keep the bytes as they are.
 */
public final class ByteCodec {
    /** Bytes as received from the pen with the given address, made into a plain packet. */
    public static byte[] decode(String mac, byte[] raw) {
        return raw;
    }

    /** A plain packet made into the bytes written to the pen with the given address. */
    public static byte[] encode(String mac, byte[] plain) {
        return plain;
    }

    /** Called with each payload of SDK_ACTION_SEND_DATA before it is sent; logs it. */
    public static void prepareSend(byte[] data) {
        Logger.logBytes(data, " send_data ");
    }

    public static long readSequence(byte b) {
        // Masks to 0..255, so byte 0xFF gives 255 rather than -1.
        return b & 0xFF;
    }

    public static String readString(byte[] data, int offset, int length) {
        return new String(data, offset, length, StandardCharsets.UTF_8);
    }

    /** Signed little-endian integer of length bytes. */
    public static int readInt(byte[] data, int offset, int length) {
        int value = 0;
        for (int i = length - 1; i >= 0; i--) {
            // Walks from the last byte back to the first, so the byte at offset ends up lowest:
            // bytes 34 12 give 0x1234.
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        int shift = 32 - 8 * length;
        // Sign-extends from the top byte read: FE FF with length 2 gives 0xFFFE, which shifted
        // left 16 and back is -2; length 4 needs no shift.
        return shift > 0 ? (value << shift) >> shift : value;
    }

    public static int toInt(byte b) {
        return b & 0xFF;
    }

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    public static int unsigned(byte b) {
        return b & 0xFF;
    }

    /** Packet 00 06 PP: PP is the share (percent) of the pen's memory holding unsynchronised data. */
    public static float parseChannelLock(byte[] packet) {
        // A packet shorter than three bytes gives 0; the percent byte is read unsigned.
        return packet.length > 2 ? packet[2] & 0xFF : 0f;
    }

    /** The low 4 bytes of value, little-endian. */
    public static byte[] toBytes(long value) {
        // For example, 0x01020304 gives 04 03 02 01; any higher bytes of value are dropped.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static void putBytes(byte[] dst, byte[] src, int offset) {
        // Copies only what fits after offset and truncates src; an offset past dst's end makes the
        // length negative, and arraycopy throws.
        System.arraycopy(src, 0, dst, offset, Math.min(src.length, dst.length - offset));
    }

    public static int fromBytes(byte b4, byte b3, byte b2, byte b1) {
        // Big-endian in argument order, unlike readInt: b4 becomes the top byte.
        return (b4 & 0xFF) << 24 | (b3 & 0xFF) << 16 | (b2 & 0xFF) << 8 | (b1 & 0xFF);
    }

    /** The sample word (page number) is used as the pen sends it. */
    public static long normalize(long samples) {
        return samples;
    }
}
