/*
 * Holds the Bluetooth commands sent to the pen, each as a hex string with a readable label, and
 * turns them into raw bytes for writing. Callers pick a constant or use enabledCommands, then call
 * toBytes. Only SYNC_TIME rebuilds its payload from the current clock at that moment.
 */
package com.prinetra.xxtailz.airui;

import java.util.Calendar;

public enum AiRuiBluetoothCommand {
    QUERY_MAC("0F0F570100", "查询MAC"),
    QUERY_BATTERY("0F0F571900", "查询电量"),
    QUERY_MAC_2("0F0F570100", "查询 MAC"),
    /**
     * The code stored here is fixed when the enum class loads, so it holds that moment's time.
     * toBytes ignores it and builds a fresh one.
     */
    SYNC_TIME(buildSyncTimeCode(), "校准时钟"),
    ENTER_HISTORY_MODE("0F0F610601", "进入历史模式"),
    ENTER_REAL_TIME_MODE("0f0f610600", "进入实时书写模式"),
    LEAVE_HISTORY_MODE("0F0F610600", "离开历史模式且进入实时书写模式"),
    QUERY_HISTORY_DATA("0F0F710600", "查询是否有历史数据"),
    READ_HISTORY_DATA("0F0F81060000", "读取历史数据"),
    DELETE_HISTORY_DATA("0F0F85030000", "删除历史数据");

    public final String code;
    public final String description;

    AiRuiBluetoothCommand(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Returns a new array on each call, so changing it does not affect other callers.
     */
    public static AiRuiBluetoothCommand[] enabledCommands() {
        return new AiRuiBluetoothCommand[]{
                QUERY_MAC,
                QUERY_BATTERY,
                QUERY_MAC_2,
                SYNC_TIME,
                ENTER_HISTORY_MODE,
                ENTER_REAL_TIME_MODE,
                LEAVE_HISTORY_MODE,
                QUERY_HISTORY_DATA,
                READ_HISTORY_DATA,
                DELETE_HISTORY_DATA
        };
    }

    /**
     * Builds the prefix followed by seven two-digit uppercase hex fields taken from the local
     * clock. For example, hour 14 formats as 0E and minute 5 as 05.
     */
    public static String buildSyncTimeCode() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) % 100;
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // 星期：周一为 1，周日为 7
        int week = ((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // The format puts week before dayOfMonth. Calendar numbers Sunday 1 and Monday 2, so the
        // formula gives (1+5)%7+1 = 7 for Sunday and (2+5)%7+1 = 1 for Monday.
        return String.format(
                "0F0F8807%02X%02X%02X%02X%02X%02X%02X",
                year,
                month,
                week,
                dayOfMonth,
                hour,
                minute,
                second
        );
    }

    /**
     * 把命令转换成对应的字节数组
     */
    public byte[] toBytes() {
        return hexToBytes(this == SYNC_TIME ? buildSyncTimeCode() : code);
    }

    /**
     * 获取命令的16进制字符串表示
     */
    public String getCode() {
        return code;
    }

    /**
     * 获取命令描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 将16进制字符串转换为字节数组
     */
    public final byte[] hexToBytes(String hex) {
        // An odd length throws here, and a non-hex pair makes parseInt throw
        // NumberFormatException.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("十六进制字符串的长度必须是偶数");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length(); i += 2) {
            // 将每两个字符转换为一个字节
            int value = Integer.parseInt(hex.substring(i, i + 2), 16);
            // parseInt with radix 16 accepts either letter case, so lowercase codes convert the
            // same way. "FF" gives 255, which the byte cast stores as -1.
            bytes[i / 2] = (byte) (value & 0xFF);
        }
        return bytes;
    }
}
