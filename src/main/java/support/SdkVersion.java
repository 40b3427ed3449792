/*
 * Parses an API level string: " 33 " gives 33, while "Q" or null gives 0.
 */
package support;

public final class SdkVersion {
    /** The API level given as text (Build.VERSION.SDK); 0 when it is not a number. */
    public static int getLevel(String sdk) {
        try {
            return Integer.parseInt(sdk.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
