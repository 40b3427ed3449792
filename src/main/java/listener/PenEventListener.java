/*
 * Callback contract for all that the pen stack reports: points (real time, offline, batched, while
 * writing), battery and charging, tilt, discovery and connection changes, sync progress and mode,
 * model, binding, continue-to-use results and firmware.
 */
package listener;

import com.dalrilor.bpen.model.Pen;
import com.dalrilor.bpen.model.PointData;

import java.util.List;

/**
 * Events of the bpen stack (BluetoothLEService, its receivers and scan callbacks), implemented by
 * WebBrowActivity. The three defaults are pen events the page has no use for.
 */
public interface PenEventListener {
    void notifyRealtimePointData(List<PointData> strokesList, int packages);

    void notifyBattery(int battery);

    void accelerometerDataSendFromPenOnXYZ(float x, float y, float z, int tiltAngle);

    void notifyDidDiscoverWithPen(Pen pen, int rssiValue);

    void notifyDidConnectWithPen(Pen pen, int status, int newState);

    void notifyDidDisconnectWithPen(Pen pen, int status, int newState);

    void notifyBatteryChargeState(int state);

    /** Offline batch; weight is the pen's remaining-packet count, or -1. */
    void notifyOfflineBatchPointData(List<PointData> list, int weight);

    void notifySyncComplete();

    /**
     * Kept apart from notifyBatchPointData and notifyOfflineBatchPointData, so each batch source
     * can be handled on its own.
     */
    void notifyWrittingBatchPointData(List<PointData> list);

    void notifyCameraState();

    void unSynchronizedDataWithPercentage(float percentage);

    void notifyDataSynchronizationMode(int mode);

    void notifyModel(String model);

    /**
     * PointBatchSink.dispatch delivers legacy paged batches here, after turning each record into
     * PointData.
     */
    void notifyBatchPointData(List<PointData> pointDrawArray);

    /** The pen is bound to another phone; the argument is that phone's tail number. */
    void notifyBoundMobile(String phoneNumber);

    void notifyContinueToUseSuccess();

    void notifyContinueToUseFail();

    void notifyFirmwareWithNewVersion(String version);

    default void onFirmwareVersionResponse() {
    }

    default void onKeyEvent(int keyIndex) {
    }

    default void onPageTurn(int direction) {
    }
}
