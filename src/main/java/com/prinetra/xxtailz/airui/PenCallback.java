/*
 * Event interface through which the Bluetooth layer reports connection, battery, device, point and
 * offline-data events. AiRuiManager implements it as penListener.
 */
package com.prinetra.xxtailz.airui;

import com.prinetra.xxtailz.bean.HtPointData;

import device.PenDevice;

import java.util.List;

public interface PenCallback {

    // 笔连接上后发的回调
    void onConnected(String mac);

    // 笔断开的时候发的回调
    void onDisconnected(String mac);

    // 笔的电量变化的回调
    void onBatteryLevel(String batteryLevelValue);

    // 通知收到实时书写数据了
    void onPointSaved(HtPointData point);

    // 搜索到笔的回调
    void onDeviceFound(PenDevice device, boolean report);

    // 需要显示离线数据同步对话框
    void onSyncDialogNeeded(List<HtPointData> offlineData);

    /**
     * AiRuiManager runs onSuccess or onFailure when its upload of these points finishes.
     */
    void onSyncRequested(List<HtPointData> offlineData, Runnable onSuccess, Runnable onFailure);

    void onOfflineDataDetected(HtPointData p);

  }
