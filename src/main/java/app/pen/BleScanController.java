/*
 * Starts and stops Bluetooth discovery of pens, picking the API by Android version. From Lollipop
 * on it uses BluetoothLeScanner with filters, from Jelly Bean MR2 the older adapter LE scan, and
 * below that classic discovery. stopScan mirrors the same version split, so the callback objects
 * passed to it must be the ones given to startScan for the scan to be cancelled.
 */
package app.pen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import callback.RssiScanCallback;
import callback.ScanResultCallback;
import protocol.PenProtocolConstants;

public class BleScanController {

    public static void startScan(BluetoothAdapter adapter, ScanResultCallback legacyCallback, RssiScanCallback scanCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            // The platform reports a device that matches any one filter, so a pen is found if it
            // advertises one of the three service UUIDs or carries one of the three listed device
            // names.
            List<ScanFilter> filters = new ArrayList<>();
            ScanFilter serviceFilter1 = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(PenProtocolConstants.primaryServiceUuid.toString())).build();
            ScanFilter serviceFilter2 = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(PenProtocolConstants.secondaryServiceUuid.toString())).build();
            ScanFilter serviceFilter3 = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(PenProtocolConstants.tertiaryServiceUuid.toString())).build();
            ScanFilter nameFilterFW = new ScanFilter.Builder().setDeviceName("B2DFU").build();
            ScanFilter nameFilterFW5 = new ScanFilter.Builder().setDeviceName("B5DFU").build();
            ScanFilter nameFilterFW6 = new ScanFilter.Builder().setDeviceName("DfuTarg").build();
            filters.add(serviceFilter1);
            filters.add(serviceFilter2);
            filters.add(serviceFilter3);
            filters.add(nameFilterFW);
            filters.add(nameFilterFW5);
            filters.add(nameFilterFW6);

            // Default settings are used, so scan mode and report delay are the platform defaults.
            ScanSettings settings = new ScanSettings.Builder().build();
            // The scanner is null while Bluetooth is off
            if (scanner != null) {
                scanner.startScan(filters, settings, scanCallback);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            legacyCallback.setFilter("");
            // Two legacy scans are started on the same callback: one restricted to the four
            // service UUIDs and one with no restriction.
            adapter.startLeScan(new UUID[]{
                    PenProtocolConstants.primaryServiceUuid,
                    PenProtocolConstants.secondaryServiceUuid,
                    PenProtocolConstants.tertiaryServiceUuid,
                    PenProtocolConstants.extraServiceUuid
            }, legacyCallback);
            adapter.startLeScan(legacyCallback);
        } else {
            adapter.startDiscovery();
        }
    }

    public static void stopScan(BluetoothAdapter adapter, ScanResultCallback legacyCallback, RssiScanCallback scanCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both the adapter and its scanner are checked here because getBluetoothLeScanner
            // returns null while Bluetooth is off. The older branches require a non-null adapter.
            if (adapter != null && adapter.getBluetoothLeScanner() != null) {
                adapter.getBluetoothLeScanner().stopScan(scanCallback);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            adapter.stopLeScan(legacyCallback);
        } else {
            adapter.cancelDiscovery();
        }
    }
}
