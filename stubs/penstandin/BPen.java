// Stand-in for a bpen smart pen (a BLE device, not to be had in a run): its UART-style GATT service
// and its side of the binary protocol that BluetoothLEService speaks, with the UUIDs and record
// codes of protocol.PenProtocolConstants (ByteCodec keeps bytes as they are). Plain Android API; a
// run connects it like AiRuiPen: service() on the gatt, attach(), every written value to onWrite().
package penstandin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import protocol.PenProtocolConstants;

public class BPen {
    public int battery = 75;
    public int page = 7;
    /** Strokes written while not connected: announced after the accept (00 06 percent used), sent on 00 0B. */
    public int storedStrokes;
    /** Every packet the app wrote, as upper-case hex, in order. */
    public final List<String> written = Collections.synchronizedList(new ArrayList<>());

    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic rx;
    private BluetoothGatt gatt;
    private BluetoothGattCallback callback;
    private int sequence, stroke;

    public BPen() {
        service = new BluetoothGattService(PenProtocolConstants.Rx_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        rx = new BluetoothGattCharacteristic(PenProtocolConstants.RX_CHAR_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        rx.addDescriptor(new BluetoothGattDescriptor(PenProtocolConstants.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(new BluetoothGattCharacteristic(PenProtocolConstants.TX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
    }

    public BluetoothGattService service() {
        return service;
    }

    public BluetoothGattCharacteristic notifyCharacteristic() {
        return rx;
    }

    public void attach(BluetoothGatt gatt, BluetoothGattCallback callback) {
        this.gatt = gatt;
        this.callback = callback;
    }

    /**
     * A packet the app wrote. The connect-type command is answered with "accepted", the battery and,
     * with strokes stored, the unsynced-data notice; the offline-sync command with the stored strokes.
     */
    public void onWrite(byte[] value) {
        written.add(AiRuiPen.hex(value));
        if (value.length >= 2 && value[0] == 0 && value[1] == 0x02) {
            send(new byte[]{0, 0x07, 0x01});
            send(new byte[]{0, 0x03, (byte) battery});
            if (storedStrokes > 0) {
                send(new byte[]{0, 0x06, (byte) (storedStrokes * 10)});
            }
        } else if (value.length >= 2 && value[0] == 0 && value[1] == 0x0B) {
            for (int k = 0; k < storedStrokes; k++) {
                // One wide batch packet (08 SS) per stroke; the offset record counts the packets left.
                ByteArrayOutputStream p = wideStroke(8, k, 100 + 50 * k, 200, 3, true);
                wide(p, PenProtocolConstants.OFFSET, storedStrokes - 1 - k);
                send(p.toByteArray());
            }
            storedStrokes = 0;
        }
    }

    /** The stroke of write() as a wide real-time packet (00 20): 6-byte records, no sequence byte. */
    public void writeWide(int x0, int y0, int n) {
        send(wideStroke(0, 0x20, x0, y0, n, false).toByteArray());
    }

    /** Stamped strokes carry a TIME record: now, as the pen's UTC+8 clock gives it. */
    private ByteArrayOutputStream wideStroke(int b0, int b1, int x0, int y0, int n, boolean stamped) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(b0);
        p.write(b1);
        wide(p, PenProtocolConstants.SAMPLES_HIGH, 0);
        wide(p, PenProtocolConstants.PEN_TYPE_MIN, page);
        if (stamped) {
            wide(p, PenProtocolConstants.TIME, (int) (System.currentTimeMillis() / 1000 + 8 * 3600));
        }
        stroke = (stroke + 1) & 3;
        for (int i = 0; i < n; i++) {
            int x = x0 + i;
            record(p, 0x80, (x & 0x3F) << 2 | stroke, x >> 6, (x >> 14) & 7 | (y0 & 0x1F) << 3, y0 >> 5, (y0 >> 13) << 4);
        }
        wide(p, PenProtocolConstants.VELOCITY, 0);
        return p;
    }

    /** A 6-byte non-point record: the code, a little-endian value, a zero flag byte. */
    private static void wide(ByteArrayOutputStream p, int code, int value) {
        record(p, code, value, value >> 8, value >> 16, value >> 24, 0);
    }

    /**
     * One real-time packet (00 01): the page header (high and low sample word, pen type 1), one
     * stroke of n points from raw (x0, y0) moving right by one unit each, a pen-up (velocity)
     * record and the sequence byte. A raw unit is 0.021167 mm.
     */
    public void write(int x0, int y0, int n) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(0);
        p.write(1);
        record(p, PenProtocolConstants.SAMPLES_HIGH, 0, 0, 0, 0);
        record(p, PenProtocolConstants.PEN_TYPE_MIN, page, page >> 8, page >> 16, page >> 24);
        stroke = (stroke + 1) & 3;
        for (int i = 0; i < n; i++) {
            int x = x0 + i;
            record(p, 0x80, (x & 0x3F) << 2 | stroke, x >> 6, (x >> 14) & 1 | (y0 & 0x7F) << 1, y0 >> 7);
        }
        record(p, PenProtocolConstants.VELOCITY, 0, 0, 0, 0);
        p.write(sequence++);
        send(p.toByteArray());
    }

    private static void record(ByteArrayOutputStream p, int... b) {
        for (int x : b) {
            p.write(x & 0xFF);
        }
    }

    /** Notifies one packet, as the framework does on API 33+ (value overload). */
    public void send(byte[] packet) {
        rx.setValue(packet);
        callback.onCharacteristicChanged(gatt, rx, packet);
    }
}
