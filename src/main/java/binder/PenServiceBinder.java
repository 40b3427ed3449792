/*
 * A local binder: it hands out the service object itself, so getService is only meaningful to
 * clients in the same process.
 */
package binder;

import android.os.Binder;

import com.dalrilor.bpen.service.BluetoothLEService;

/** Handed out by BluetoothLEService.onBind so a bound client reaches the service itself. */
public class PenServiceBinder extends Binder {
    private final BluetoothLEService service;

    public PenServiceBinder(BluetoothLEService service) {
        this.service = service;
    }

    public BluetoothLEService getService() {
        return service;
    }
}
