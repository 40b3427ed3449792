/*
 * Maps SDK-style keys to broadcast action strings.
 */
package protocol;

/**
 * Intent actions of BluetoothLEService's broadcast API. An action is its SDK key without the
 * "SDK_" prefix, the form the service also broadcasts literally ("DEVICE_DOES_NOT_SUPPORT_UART",
 * "ACTION_GATT_SERVICES_DISCOVERED").
 */
public final class Actions {
    public static String get(String key) {
        // For example, SDK_ACTION_SCAN becomes ACTION_SCAN; a key without the prefix is returned
        // unchanged.
        return key.startsWith("SDK_") ? key.substring(4) : key;
    }
}
