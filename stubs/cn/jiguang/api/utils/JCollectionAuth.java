// Stand-in for JiGuang's JCollectionAuth (cn.jiguang.api.utils, JPush core, not served): records
// whether the user allows the SDK to collect data.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static boolean auth;

    public static void setAuth(Context context, boolean isAuth) {
        // Only stores the flag and nothing in this stub reads it, whereas JCore's setAuth decides
        // whether the SDK collects data.
        auth = isAuth;
    }
}
