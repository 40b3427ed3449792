/*
 * Lets a test deliver each Bluetooth characteristic write to a pen registered by device address,
 * and fail chosen commands. PenRig fills pens; tests fill refused with hex strings of whole
 * command values.
 */
package penstandin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/** Robolectric's gatt, plus: every accepted characteristic write goes to the pen at that address. */
@Implements(BluetoothGatt.class)
public class PenGattShadow extends ShadowBluetoothGatt {
    public static final Map<String, Consumer<byte[]>> pens = new ConcurrentHashMap<>();
    /** Commands (upper-case hex) whose writes fail, as on a weak link. */
    public static final Set<String> refused = ConcurrentHashMap.newKeySet();
    @RealObject private BluetoothGatt real;

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // The value is cloned before the write, so the pen gets the bytes as they were sent even
        // if the characteristic is later changed.
        byte[] value = characteristic.getValue().clone();
        // A refused command returns false without reaching the pen or Robolectric's gatt.
        if (refused.contains(HexFormat.of().withUpperCase().formatHex(value))) {
            return false;
        }
        boolean ok = super.writeCharacteristic(characteristic);
        Consumer<byte[]> pen = pens.get(real.getDevice().getAddress());
        // Only a write the gatt accepted reaches the pen, and a device with no registered pen is
        // passed over.
        if (ok && pen != null) {
            pen.accept(value);
        }
        return ok;
    }
}
