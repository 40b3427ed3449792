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

    /** A packet the app wrote. The connect-type command is answered with "accepted" and the battery. */
    public void onWrite(byte[] value) {
        written.add(AiRuiPen.hex(value));
        if (value.length >= 2 && value[0] == 0 && value[1] == 0x02) {
            send(new byte[]{0, 0x07, 0x01});
            send(new byte[]{0, 0x03, (byte) battery});
        }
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
