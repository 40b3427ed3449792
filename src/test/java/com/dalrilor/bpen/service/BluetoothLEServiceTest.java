package com.dalrilor.bpen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import com.dalrilor.bpen.model.Pen;
import com.dalrilor.bpen.model.PointData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import listener.PenEventListener;
import pen.PenManager;
import penstandin.BPen;
import penstandin.PenGattShadow;

/** The bpen stack: PenManager → BluetoothLEService → receivers → PenEventListener, with a stand-in pen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PenGattShadow.class)
public class BluetoothLEServiceTest {
    private static final String MAC = "AA:BB:CC:DD:EE:02";
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();

    /** The next listener call with this name (the pen's packets arrive on the service's receive thread). */
    private Object[] next(String name) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Object[] e = events.poll(20, TimeUnit.MILLISECONDS);
            if (e != null && e[0].equals(name)) {
                return e;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchConnectAcceptBatteryAndRealtimeStroke() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = app.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BPen pen = new BPen();
        PenGattShadow.pens.put(MAC, pen::onWrite);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("B2-0002");
        BluetoothGatt[] gatt = new BluetoothGatt[1];
        shadowOf(device).setGattConnectionInterceptor(g -> {
            shadowOf(g).addDiscoverableService(pen.service());
            shadowOf(g).allowCharacteristicNotification(pen.notifyCharacteristic());
            pen.attach(g, shadowOf(g).getGattCallback());
            gatt[0] = g;
        });

        BluetoothLEService service = Robolectric.buildService(BluetoothLEService.class).create().get();
        service.setListener((PenEventListener) Proxy.newProxyInstance(PenEventListener.class.getClassLoader(),
                new Class<?>[]{PenEventListener.class}, (proxy, method, args) -> {
                    Object[] e = new Object[1 + (args == null ? 0 : args.length)];
                    e[0] = method.getName();
                    if (args != null) {
                        System.arraycopy(args, 0, e, 1, args.length);
                    }
                    events.add(e);
                    return null;
                }));

        PenManager.ensurePenService(app);
        shadowOf(Looper.getMainLooper()).idle();
        for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -60, 0));
        }
        Object[] found = next("notifyDidDiscoverWithPen");
        assertEquals(MAC, ((Pen) found[1]).getAddress());
        assertEquals(-60, found[2]);
        PenManager.stopSearchPen(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        PenManager.connectPen(app, MAC, 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(gatt[0]).notifyConnection(MAC);
        assertEquals("000201", pen.written.get(0));
        assertEquals(MAC, ((Pen) next("notifyDidConnectWithPen")[1]).getAddress());
        assertEquals(MAC, PenManager.getConnectedMac());
        assertEquals(75, next("notifyBattery")[1]);

        pen.write(1000, 2000, 3);
        List<PointData> points = (List<PointData>) next("notifyRealtimePointData")[1];
        assertEquals(4, points.size());
        assertEquals(21.167f, points.get(0).getX(), 0.001f);
        assertEquals(42.334f, points.get(0).getY(), 0.001f);
        assertEquals(7, points.get(0).getTimestamp());
        assertTrue("stroke start", points.get(0).isEraser());
        assertTrue("stroke end", points.get(3).isTouching());
        // The page header was acknowledged: 00 0E and the two header records.
        assertTrue(pen.written.toString(), pen.written.contains("000E21000000000107000000"));
    }
}
