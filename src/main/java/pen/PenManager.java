/*
 * Controls the pen service without binding to it: each command is an app-local broadcast built
 * from an Actions key, and connection state is read straight from the service's static address.
 */
package pen;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import com.dalrilor.bpen.service.BluetoothLEService;

import protocol.Actions;
import protocol.PenCommands;

/**
 * Static façade of the bpen stack: each call is a broadcast to BluetoothLEService's receiver
 * (protocol.Actions), commands to the pen go through SDK_ACTION_SEND_DATA.
 */
public final class PenManager {
    /** The bpen service connects only when asked (connectPen); it has no auto-connect to switch. */
    public static void setAutoConnect(Boolean enabled) {
    }

    private static void send(Context context, Intent intent) {
        // setPackage limits delivery to receivers inside this app, so other apps never see pen
        // commands.
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    private static void sendData(Context context, byte[] data) {
        // The raw command bytes travel in the data extra; PenCommands builds them.
        send(context, new Intent(Actions.get("SDK_ACTION_SEND_DATA")).putExtra("data", data));
    }

    /** Makes sure the service runs, then starts its scan for pens. */
    public static void ensurePenService(Context context) {
        // Starting a service that is already running does not create a second one, so this may be
        // called repeatedly.
        context.startService(new Intent(context, BluetoothLEService.class));
        send(context, new Intent(Actions.get("SDK_ACTION_SCAN")));
    }

    public static void stopSearchPen(Context context) {
        send(context, new Intent(Actions.get("SDK_ACTION_STOP_SCAN")));
    }

    public static void connectPen(Context context, String mac, int connectType) {
        // The receiver reads the address and connectType extras; connectType is sent as given.
        send(context, new Intent(Actions.get("SDK_CTION_CONNECT"))
                .putExtra("address", mac).putExtra("connectType", connectType));
    }

    public static void disconnectPen(Context context) {
        send(context, new Intent(Actions.get("SDK_ACTION_DISCONNECTED")));
    }

    public static void disconnect(Context context) {
        disconnectPen(context);
    }

    /** The connected pen's address; "" when none is connected. */
    public static String getConnectedMac() {
        // A direct static read, so it gives the service's state at the moment of the call with no
        // broadcast round trip.
        return BluetoothLEService.connectedAddress;
    }

    public static int getConnectState(Context context) {
        // Only two states come out: an empty address gives STATE_DISCONNECTED and any other gives
        // STATE_CONNECTED; connecting states are never reported.
        return getConnectedMac().isEmpty() ? BluetoothProfile.STATE_DISCONNECTED : BluetoothProfile.STATE_CONNECTED;
    }

    /** 0: real-time points; 1: batches. */
    public static void setDataSyncMode(Context context, int mode) {
        // For example, mode 1 sends 00 0A 01.
        sendData(context, PenCommands.syncModeCommand(mode));
    }

    public static void startOfflineSync(Context context) {
        sendData(context, PenCommands.startOfflineSyncCommand());
    }
}
