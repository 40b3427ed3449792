/*
 * Builds the small command arrays that PenManager broadcasts, and keeps the last accepted pen's
 * address and connection type in private SharedPreferences named pen_record, with a keep flag that
 * blocks clearing.
 */
package protocol;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrilor.bpen.service.BluetoothLEService;

/**
 * Plain app → pen commands (BluetoothLEService encodes them) and the record of the last accepted
 * pen. Command layout as the pen's own packets: 00, command code, arguments.
 */
public final class PenCommands {
    public static final byte CMD_CONNECT_TYPE = 0x02;
    public static final byte CMD_SYNC_MODE = 0x0A;
    public static final byte CMD_START_OFFLINE_SYNC = 0x0B;

    /** First write after notifications are on: how the app connects (PenManager passes 1). */
    public static byte[] connectTypeCommand(int connectType) {
        // The cast keeps only the low byte: connectType 1 gives 00 02 01, and 257 gives the same.
        return new byte[]{0, CMD_CONNECT_TYPE, (byte) connectType};
    }

    /** 0: points are sent in real time; 1: they are sent as batches. */
    public static byte[] syncModeCommand(int mode) {
        // For example, mode 0 gives 00 0A 00.
        return new byte[]{0, CMD_SYNC_MODE, (byte) mode};
    }

    /** Asks the pen to send the points it stored while not connected. */
    public static byte[] startOfflineSyncCommand() {
        return new byte[]{0, CMD_START_OFFLINE_SYNC};
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pen_record", Context.MODE_PRIVATE);
    }

    public static void savePenRecord(Context context, int type) {
        // Saves whatever address the service holds at this moment, so call it after the pen has
        // connected; otherwise the empty address is stored.
        prefs(context).edit().putString("address", BluetoothLEService.connectedAddress).putInt("type", type).apply();
    }

    /** Forgets the last pen, unless setKeepPenRecord(true) asked to keep it. */
    public static void clearPenRecord(Context context) {
        // The keep flag defaults to false, so without setKeepPenRecord(true) the record is
        // removed; apply writes in the background.
        if (!prefs(context).getBoolean("keep", false)) {
            prefs(context).edit().remove("address").remove("type").apply();
        }
    }

    public static void setKeepPenRecord(Context context, boolean keep) {
        prefs(context).edit().putBoolean("keep", keep).apply();
    }

    public static void updatePenRecord(Context context, String address) {
        // Replaces only the address; the stored type stays as it was.
        prefs(context).edit().putString("address", address).apply();
    }
}
