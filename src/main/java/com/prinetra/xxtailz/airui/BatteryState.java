/*
 * Builds a key string by prepending the fixed prefix "battery.state." to the given suffix.
 */
package com.prinetra.xxtailz.airui;

public final class BatteryState {
    public static String stateKey(String suffix) {
        return "battery.state." + suffix;
    }
}
