/*
 * Thin wrappers over android.util.Log; log is an alias of d, and logBytes prints a byte array as
 * hex.
 */
package protocol;

import android.util.Log;

/** Log.d/Log.e wrappers of the pen code. */
public final class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logBytes(byte[] data, String label) {
        StringBuilder sb = new StringBuilder(label);
        for (byte b : data) {
            // Each byte becomes a space and two uppercase hex digits: label packet with bytes 00
            // 0A logs "packet 00 0A" under tag PenData.
            sb.append(String.format(" %02X", b));
        }
        Log.d("PenData", sb.toString());
    }

    public static void logPacket(byte[] packet) {
        logBytes(packet, "packet");
    }
}
