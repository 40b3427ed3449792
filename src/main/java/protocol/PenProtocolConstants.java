/*
 * Constants shared by scanning, GATT setup and the point decoders: four UART-style service sets,
 * the notification descriptor, record codes with aliases under the names other classes use, and
 * one mutable global that selects paged-transport behaviour.
 */
package protocol;

import java.util.UUID;

/**
 * UUIDs and record codes of the bpen protocol. Their values are not in the tree; they are this
 * project's choice, kept consistent with the decoders and receivers (app.pen.*):
 * <ul>
 * <li>Services follow the Nordic UART layout (…01 service, …02 write, …03 notify); the default set is
 * the Nordic UART service, the ZBP1/UBT/PF sets use …1x/…2x/…3x of the same base.</li>
 * <li>Record byte 0 (9 bits in the 6-byte records): 0x01..0x1A pen/paper type with the low sample
 * word, 0x1B the extra pen type (index 27), 0x20 time, 0x21 high sample word, 0x22 offset, 0x23
 * velocity (pen up), 0x40 and up a point whose code is its pressure (0x40 = touching, no
 * pressure). Any other code ends the stroke.</li>
 * </ul>
 */
public final class PenProtocolConstants {
    private static UUID nus(String first) {
        // Puts the given first UUID group in front of one fixed suffix, so the sets differ only in
        // their first group; UUID.fromString throws on a malformed result.
        return UUID.fromString(first + "-b5a3-f393-e0a9-e50e24dcca9e");
    }

    public static final UUID Rx_SERVICE_UUID = nus("6e400001");
    public static final UUID TX_CHAR_UUID = nus("6e400002");
    public static final UUID RX_CHAR_UUID = nus("6e400003");
    public static final UUID Rx_SERVICE_UUID_ZBP1 = nus("6e400011");
    public static final UUID TX_CHAR_UUID_ZBP1 = nus("6e400012");
    public static final UUID RX_CHAR_UUID_ZBP1 = nus("6e400013");
    public static final UUID Rx_SERVICE_UUID_UBT = nus("6e400021");
    public static final UUID TX_CHAR_UUID_UBT = nus("6e400022");
    public static final UUID RX_CHAR_UUID_UBT = nus("6e400023");
    /**
     * The PF set defines only its service here, with no TX or RX characteristic constants.
     */
    public static final UUID Rx_SERVICE_UUID_PF = nus("6e400031");
    /** Client characteristic configuration descriptor. */
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The same four services, as BleScanController names them. */
    public static final UUID primaryServiceUuid = Rx_SERVICE_UUID;
    public static final UUID secondaryServiceUuid = Rx_SERVICE_UUID_ZBP1;
    public static final UUID tertiaryServiceUuid = Rx_SERVICE_UUID_UBT;
    public static final UUID extraServiceUuid = Rx_SERVICE_UUID_PF;

    public static final int PEN_TYPE_MIN = 0x01;
    public static final int PEN_TYPE_MAX = 0x1A;
    public static final int PEN_TYPE_EXTRA = 0x1B;
    public static final int TIME = 0x20;
    public static final int SAMPLES_HIGH = 0x21;
    public static final int OFFSET = 0x22;
    public static final int VELOCITY = 0x23;
    public static final int POINT_PRESSURE_MIN = 0x40;
    /**
     * 0x1FF is the largest 9-bit code, so point codes run from 0x40 to 0x1FF.
     */
    public static final int POINT_PRESSURE_MAX = 0x1FF;

    /** First record of the two-record page header (high word, then pen type with the low word). */
    public static final int pageInfoCode = SAMPLES_HIGH;
    /** One-record page header: a pen-type record. */
    public static final int statusCodeMin = PEN_TYPE_MIN;
    /**
     * Inclusive bounds, the same range as the pen-type records.
     */
    public static final int statusCodeMax = PEN_TYPE_MAX;
    /** The lowest point code: pen touching without pressure. */
    public static final int penDownCode = POINT_PRESSURE_MIN;
    /**
     * Same value as penDownCode; every code at or above it is a point.
     */
    public static final int pagedPressureMin = POINT_PRESSURE_MIN;
    /** 6-byte batch records kept: everything but the empty code 0. */
    public static final int validCodeMin = 0x01;
    /**
     * Together with validCodeMin 0x01, this keeps every code a 9-bit field can hold except 0.
     */
    public static final int validCodeMax = POINT_PRESSURE_MAX;

    /** Paged transport: 0 acks each chunk at once, otherwise the ack is held; 2 is the legacy record format. */
    public static int protocolMode = 0;
}
