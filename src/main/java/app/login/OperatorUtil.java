/*
 * Turns the SIM's operator code from TelephonyManager into a small integer, so callers can branch
 * on the carrier without handling strings.
 */
package app.login;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.Utils;

public class OperatorUtil {
    /** The SIM's carrier: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown. */
    public static int getOperatorType() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager and a null code both end in 0, the same as an unlisted code.
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return 0;
        }
        // Matching is on the exact string, so any code not listed here returns 0.
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008": case "46013":
                return 1;
            case "46001": case "46006": case "46009": case "46010":
                return 2;
            case "46003": case "46005": case "46011": case "46012":
                return 3;
            default:
                return 0;
        }
    }
}
