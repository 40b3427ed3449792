package ble;

import java.util.UUID;

/** Standard Bluetooth SIG UUIDs. */
public final class GattUuids {
    /** Tx Power service. */
    public static final UUID TX_POWER_UUID = UUID.fromString("00001804-0000-1000-8000-00805f9b34fb");
}
