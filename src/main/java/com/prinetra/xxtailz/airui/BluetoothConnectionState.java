/*
 * Enumerates the three possible states of a Bluetooth connection, without any transition logic.
 */
package com.prinetra.xxtailz.airui;

/**
 * 蓝牙连接状态枚举
 * - DISCONNECTED: 未连接
 * - CONNECTING: 正在连接中
 * - CONNECTED: 已连接
 */
public enum BluetoothConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
