/*
 * Callback interface that hands one String value to its implementer on each call.
 */
package com.prinetra.xxtailz.airui;

public interface DataCallback {
    void onData(String value);
}
