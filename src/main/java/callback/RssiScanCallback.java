/*
 * Decides on each result from the current targetAddress, so setTargetAddress switches mode during
 * a running scan, and a null listener silences discovery without stopping the scan.
 */
package callback;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.dalrilor.bpen.model.Pen;
import com.dalrilor.bpen.service.BluetoothLEService;

import listener.PenEventListener;

/**
 * LE scanner callback of BluetoothLEService (BleScanController filters the scan to the pens'
 * services). Reports each named pen with its signal strength; with a target address set, connects
 * that pen instead.
 */
public class RssiScanCallback extends ScanCallback {
    private final BluetoothLEService service;
    private PenEventListener listener;
    private String targetAddress = "";

    public RssiScanCallback(BluetoothLEService service, PenEventListener listener) {
        this.service = service;
        this.listener = listener;
    }

    public void setListener(PenEventListener listener) {
        this.listener = listener;
    }

    public void setTargetAddress(String address) {
        // Null becomes empty so the isEmpty check never meets null; an empty address means
        // discovery mode.
        targetAddress = address == null ? "" : address;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        BluetoothDevice device = result.getDevice();
        if (!targetAddress.isEmpty()) {
            // The match ignores case, so a lower-case stored address still finds the device.
            if (targetAddress.equalsIgnoreCase(device.getAddress())) {
                // Scanning stops before connect is asked of the service, and targetAddress stays
                // set.
                service.stopScan();
                service.connect(device.getAddress());
            }
        } else if (device.getName() != null && listener != null) {
            listener.notifyDidDiscoverWithPen(new Pen(device, 0), result.getRssi());
        }
    }
}
