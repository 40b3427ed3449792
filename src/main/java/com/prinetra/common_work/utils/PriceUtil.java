/*
 * Formats integer prices that arrive as ints or numeric strings.
 */
package com.prinetra.common_work.utils;

import java.text.NumberFormat;

public class PriceUtil {
    public static String formatPrice(int price) {
        // Uses the default locale, so 1234567 becomes "1,234,567" in US English but gets other
        // separators in other locales.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(true);
        return numberFormat.format(price);
    }

    public static String priceInDollars(String priceEncoded) {
        // Treats the string as cents: "1999" gives "19.99"; non-integer input throws
        // NumberFormatException.
        return String.format("%.2f", Integer.parseInt(priceEncoded) / 100.0);
    }

    public static String formatPrice(String priceEncoded) {
        return formatPrice(Integer.parseInt(priceEncoded));
    }
}
