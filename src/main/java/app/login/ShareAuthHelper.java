/*
 * Starts third-party sign-in by platform name; the caller's listener is attached before
 * showUser(null) because that call starts the request, and its results and errors come back only
 * through the listener.
 */
package app.login;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/** Third-party sign-in through ShareSDK: the result arrives at the listener. */
public class ShareAuthHelper {
    public static void authorize(String platformName, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.showUser(null);
    }
}
