/*
 * Static helpers that read hex-string frames. Marker predicates test which fixed marker a string
 * contains. parseFrameValue reads a hex number after one fixed prefix. describeTimeEvent reads a
 * two-digit date and time and stores it as BluetoothManager sync info. decodePoint turns a
 * 28-character frame into an HtPointData and stamps it with the sync time it reads back from
 * BluetoothManager, so the two methods share that state.
 */
package com.prinetra.xxtailz.airui;

import com.prinetra.xxtailz.bean.HtPointData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PenDataParser {
    /**
     * Adds a binary fraction, taken from the byte's high bits, to integerPart, and uses
     * integerPart minus one when the top bit is set. Because step 0 does not shift, step 1 tests
     * that same top bit again. With integerPart 10: 0x40 shifts to 0x80 at step 0 and adds 2^-1 at
     * step 1, giving 10.5; 0x80 is flagged and then adds 0.5, giving 9.5; 0xC0 adds 0.5 and 0.25,
     * giving 9.75.
     */
    public static float decodeCoordinate(int integerPart, byte fraction) {
        double decimalPart = 0.0d;
        byte bits = fraction;
        boolean isFirstBitSet = false;
        for (int i = 0; i < 8; i++) {
            if ((bits & 128) == 128) {
                if (i == 0) {
                    // the top bit is only flagged here; the bits are not shifted for this step
                    isFirstBitSet = true;
                    continue;
                }
                decimalPart += Math.pow(2.0d, -i);
            }
            bits = (byte) (bits << 1);
        }
        return (isFirstBitSet ? integerPart - 1 : integerPart) + ((float) decimalPart);
    }

    /**
     * Only the uppercase prefix matches, and anything else returns "". Every '0' character after
     * the 12-character prefix is deleted before the rest is read as hex, so a tail of "1A" gives
     * "26". A tail of "00" becomes empty, fails to parse, and is returned as that stripped text,
     * as is any non-hex tail.
     */
    public static String parseFrameValue(String frameData) {
        if (frameData.startsWith("0F0F81060001")) {
            String valueData = frameData.substring(12).replaceAll("0", "");
            try {
                valueData = String.valueOf(Integer.parseInt(valueData, 16));
            } catch (NumberFormatException e) {
            }
            return valueData;
        }
        return "";
    }

    /**
     * Each marker test here finds its marker anywhere in the string, in all-lowercase or
     * all-uppercase hex only, so mixed case fails. A null string throws NullPointerException,
     * unlike isFrame6, isFrame9 and isFrame3, which return false for null.
     */
    public static boolean isFrame579901(String hexData) {
        return hexData.contains("0f0f579901") || hexData.contains("0F0F579901");
    }

    public static boolean isFrame85030101(String hexData) {
        return hexData.contains("0f0f85030101") || hexData.contains("0F0F85030101");
    }

    public static boolean isFrame610600(String hexData) {
        return hexData.contains("0f0f610600") || hexData.contains("0F0F610600");
    }

    public static boolean isFrame7106(String hexData) {
        return hexData.contains("0f0f7106") || hexData.contains("0F0F7106");
    }

    public static boolean isFrame578106(String hexData) {
        return hexData.contains("0f0f578106") || hexData.contains("0F0F578106");
    }

    public static boolean isFrame6(String hexData) {
        return hexData != null && hexData.startsWith("6");
    }

    public static boolean isFrame81060000(String hexData) {
        return hexData.contains("0f0f81060000") || hexData.contains("0F0F81060000");
    }

    public static boolean isFrame81060001(String hexData) {
        return hexData.contains("0f0f81060001") || hexData.contains("0F0F81060001");
    }

    public static boolean isHistoryReadFrame(String hexData) {
        return isFrame81060001(hexData) || isFrame81060000(hexData);
    }

    public static boolean isFrame880101(String hexData) {
        return hexData.contains("0f0f880101") || hexData.contains("0F0F880101");
    }

    public static boolean isFrame9(String hexData) {
        return hexData != null && hexData.startsWith("9");
    }

    public static boolean isFrame3(String hexData) {
        return hexData != null && hexData.startsWith("3");
    }

    /**
     * Needs exactly 28 characters. Characters 0–3 are skipped, 4–11 and 12–19 are x and y, and
     * then one byte each gives the x fraction, y fraction, pressure and sort. Any parse failure,
     * such as an 8-digit value above 7FFFFFFF that overflows int, is caught and returns null.
     */
    public static HtPointData decodePoint(String hexValue) {
        if (hexValue.length() != 28) {
            System.out.println("- 解析码点数据失败，输入的十六进制字符串长度不正确");
            return null;
        }
        try {
            String xHex = hexValue.substring(4, 12);
            String yHex = hexValue.substring(12, 20);
            String xFracHex = hexValue.substring(20, 22);
            String yFracHex = hexValue.substring(22, 24);
            String pressureHex = hexValue.substring(24, 26);
            String sortHex = hexValue.substring(26, 28);
            int x = Integer.parseInt(xHex, 16);
            int y = Integer.parseInt(yHex, 16);
            byte xFrac = (byte) Integer.parseInt(xFracHex, 16);
            byte yFrac = (byte) Integer.parseInt(yFracHex, 16);
            int p = Integer.parseInt(pressureHex, 16);
            int sort = Integer.parseInt(sortHex, 16);
            float finalX = decodeCoordinate(x, xFrac);
            float finalY = decodeCoordinate(y, yFrac);
            HtPointData result = new HtPointData();
            // pageNum counts whole 142-unit spans in finalX. For example, finalX 300.0 gives
            // pageNum 2, x = (300 − 284 − 0.3) × 1.524 = 23.9268 and pageId 10000002, while finalY
            // 1048500.0 gives y = 99.7 × 1.524 = 151.9428.
            int pageNum = (int) (finalX / 142.0f);
            result.setX((float) ((finalX - (pageNum * 142.0f)) - 0.3d) * 1.524f);
            result.setY((float) (((finalY - 1048400.0f) - 0.3d) * 1.524f));
            result.setPageId((int) (pageNum + 1.0E7f));
            result.setLineWidth(1.0f);
            result.setP(p);
            // The time comes from BluetoothManager, not from this frame; describeTimeEvent is the
            // method in this class that calls setSyncInfo there.
            result.setTimeStamp(BluetoothManager.getInstance(null).getSyncTime());
            result.setTimeStr(BluetoothManager.getInstance(null).getSyncTimeText());
            result.setSort(sort);
            return result;
        } catch (Exception e) {
            System.out.println("- 解析码点数据失败，发生异常: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads characters 6–17 as two-character year, month, day, hour, minute and second fields, so
     * shorter input throws. A non-decimal year throws uncaught from parseInt. A year of 20 or less
     * ignores the frame's fields and stores and formats the current clock instead.
     */
    public static String describeTimeEvent(String frameData, boolean isPenDown) {
        String year = frameData.substring(6, 8);
        String month = frameData.substring(8, 10);
        String day = frameData.substring(10, 12);
        String hour = frameData.substring(12, 14);
        String minute = frameData.substring(14, 16);
        String second = frameData.substring(16, 18);
        String eventType = isPenDown ? "落笔" : "抬笔";
        if (Integer.parseInt(year) <= 20) {
            long nowMillis = System.currentTimeMillis();
            double nowSeconds = nowMillis / 1000.0d;
            SimpleDateFormat nowFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String nowString = nowFormat.format(new Date());
            BluetoothManager.getInstance(null).setSyncInfo(nowSeconds, nowString);
            return eventType + new SimpleDateFormat("时间为: yyyy年MM月dd日 HH点mm分ss秒").format(new Date());
        }
        String formattedTime = String.format("20%s-%s-%s %s:%s:%s", year, month, day, hour, minute, second);
        // SimpleDateFormat is lenient by default, so an out-of-range field rolls into the next
        // unit rather than failing. A parse failure only prints the stack trace, leaves the sync
        // info unchanged, and the text is still returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            String dateTimeStr = "20" + year + month + day + hour + minute + second;
            Date date = sdf.parse(dateTimeStr);
            long currentTimeStamp = date.getTime();
            double timestampInSeconds = currentTimeStamp / 1000.0d;
            BluetoothManager.getInstance(null).setSyncInfo(timestampInSeconds, formattedTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventType + "时间为: " + year + "年" + month + "月" + day + "日" + hour + "点" + minute + "分" + second + "秒";
    }

    public static String describePenUp(String frameData) {
        return describeTimeEvent(frameData, false);
    }

    public static String describePenDown(String frameData) {
        return describeTimeEvent(frameData, true);
    }

    /**
     * Drops the first 10 characters and puts a colon after each pair, never at the end.
     * "0123456789AABBCC" gives "AA:BB:CC", a tail of "ABC" gives "AB:C", and exactly 10 characters
     * give "".
     */
    public static String formatAddress(String originalAddress) {
        if (originalAddress == null || originalAddress.length() < 10) {
            return "";
        }
        String deviceId = originalAddress.substring(10);
        StringBuilder formattedAddress = new StringBuilder();
        for (int i = 0; i < deviceId.length(); i++) {
            formattedAddress.append(deviceId.charAt(i));
            if ((i + 1) % 2 == 0 && i < deviceId.length() - 1) {
                formattedAddress.append(":");
            }
        }
        return formattedAddress.toString();
    }
}
