package com.prinetra.xxtailz.airui;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DeviceRegistry {
    public static final DeviceRegistry instance = new DeviceRegistry();

    public final Map<String, BatteryEstimator> devices = new HashMap();

    public static DeviceRegistry getInstance() {
        return instance;
    }

    /**
     * The same estimator is always returned for an address once created, so context and
     * initialLevel only matter on the first call for that address. Synchronized so two
     * callers can't create two estimators for one address.
     */
    public synchronized BatteryEstimator getOrCreate(Context context, String address, int initialLevel) {
        BatteryEstimator existing = devices.get(address);
        if (existing != null) {
            return existing;
        }
        BatteryEstimator estimator = new BatteryEstimator(context, address, initialLevel);
        devices.put(address, estimator);
        return estimator;
    }

    /**
     * Stamps the disconnect time on the estimator, which stays in the map: estimate() reads the
     * stamp on reconnect. An unknown address does nothing.
     */
    public synchronized void disconnect(String address) {
        BatteryEstimator estimator = devices.get(address);
        if (estimator != null) {
            estimator.markDisconnected();
        }
    }
}
