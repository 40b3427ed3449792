/*
 * Connects the AiRui and bpen test pens to Robolectric's Bluetooth. airui and bpen register a pen
 * and a connection hook; when the app's stack opens a gatt, the hook attaches the pen's service
 * and callback. Tests then call found to report the pen to running scans, connected to complete
 * the connection, and pumpUntil to wait for pen replies.
 */
package penstandin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Joins the stand-in pens to Robolectric's Bluetooth: adapter on, Bluetooth permissions granted, and
 * each pen on the gatt its own stack opens (a bridge connect opens one in each stack).
 */
public final class PenRig {
    /**
     * The gatt each pen was attached to, by MAC; it is filled only when the matching stack
     * connects, and a later connect replaces it.
     */
    public static final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();

    private PenRig() {
    }

    public static BluetoothAdapter adapter() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both Bluetooth permissions on every call, so the app's permission checks pass
        // before scanning or connecting.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = app.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    public static AiRuiPen airui(String mac, String name) {
        AiRuiPen pen = new AiRuiPen(mac);
        wire(mac, name, ".airui.", pen::onWrite, g -> {
            shadowOf(g).addDiscoverableService(pen.service());
            shadowOf(g).allowCharacteristicNotification(pen.notifyCharacteristic());
            pen.attach(g, shadowOf(g).getGattCallback());
        });
        return pen;
    }

    public static BPen bpen(String mac, String name) {
        BPen pen = new BPen();
        wire(mac, name, ".bpen.", pen::onWrite, g -> {
            shadowOf(g).addDiscoverableService(pen.service());
            shadowOf(g).allowCharacteristicNotification(pen.notifyCharacteristic());
            pen.attach(g, shadowOf(g).getGattCallback());
        });
        return pen;
    }

    /**
     * Registers the pen's write handler and names the device; the interceptor runs on every gatt
     * opened to this address.
     */
    private static void wire(String mac, String name, String stack, Consumer<byte[]> onWrite, Consumer<BluetoothGatt> attach) {
        PenGattShadow.pens.put(mac, onWrite);
        BluetoothDevice device = adapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(g -> {
            // A gatt is only given to the pen if its callback class name contains this stack's
            // package part, so a bridge connect that opens one gatt in each stack attaches each
            // pen to its own.
            if (shadowOf(g).getGattCallback().getClass().getName().contains(stack)) {
                attach.accept(g);
                gatts.put(mac, g);
            }
        });
    }

    /** The running scans see the pen. */
    public static void found(String mac, int rssi) {
        BluetoothAdapter adapter = adapter();
        // Copies the callback list, so a scan that stops or starts while handling the result does
        // not break the loop.
        for (ScanCallback cb : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(adapter.getRemoteDevice(mac), null, rssi, 0));
        }
    }

    /** How many scans run (one per stack). */
    public static int scans() {
        return shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks().size();
    }

    /** The pen takes the connection its stack opened. */
    public static void connected(String mac) {
        // Needs the gatt stored by wire, so the app must already have connected to this MAC.
        shadowOf(gatts.get(mac)).notifyConnection(mac);
    }

    /** Runs the main looper on its fake clock until cond holds (the pens answer from other threads), at most 10 s. */
    public static void pumpUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The message lists every recorded script, to show what the page did receive.
                throw new AssertionError("not reached; page got " + PageShadow.scripts);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short sleep gives pen threads time to post replies between looper steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
