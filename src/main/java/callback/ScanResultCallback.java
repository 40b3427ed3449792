/*
 * Shares BluetoothLEService's adapter and connect call, and chooses the mode per result from
 * targetAddress. setTargetAddress also rearms the one-shot connect, so the same target can be
 * connected again.
 */
package callback;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dalrilor.bpen.model.Pen;
import com.dalrilor.bpen.service.BluetoothLEService;

import listener.PenEventListener;

/**
 * Legacy LE scan callback of BluetoothLEService. Without a target address every pen found (whose
 * name contains the filter, if one is set) is reported; with one, only that pen is looked for,
 * and it is connected as soon as it is seen.
 */
public class ScanResultCallback implements BluetoothAdapter.LeScanCallback {
    private final BluetoothLEService service;
    private PenEventListener listener;
    private String targetAddress = "";
    private String filter = "";
    /**
     * One-shot guard for target mode: after the first match, later results for that address do not
     * connect again until setTargetAddress clears it.
     */
    private boolean targetFound;

    public ScanResultCallback(BluetoothLEService service, PenEventListener listener) {
        this.service = service;
        this.listener = listener;
    }

    public void setListener(PenEventListener listener) {
        this.listener = listener;
    }

    public void setTargetAddress(String address) {
        targetAddress = address == null ? "" : address;
        targetFound = false;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public boolean isTargetFound() {
        return targetFound;
    }

    public void setFilter(String filter) {
        this.filter = filter == null ? "" : filter;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (!targetAddress.isEmpty()) {
            if (!targetFound && targetAddress.equalsIgnoreCase(device.getAddress())) {
                targetFound = true;
                // Stops the legacy scan that uses this callback, through the service's adapter,
                // before connecting.
                service.bluetoothAdapter.stopLeScan(this);
                service.connect(device.getAddress());
            }
            // In target mode nothing reaches the listener, not even the target.
            return;
        }
        String name = device.getName();
        // An unset filter is empty and every name contains it, so only unnamed devices are
        // dropped.
        if (name != null && name.contains(filter) && listener != null) {
            listener.notifyDidDiscoverWithPen(new Pen(device, 0), rssi);
        }
    }
}
