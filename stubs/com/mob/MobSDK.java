// Stand-in for MobSDK (com.mob.MobSDK, MobTech's SDK core, not served on Maven Central): holds the
// application context the Mob SDKs (SecVerify, ShareSDK) work with and the user's privacy-policy
// answer; the SDKs answer only after both init and a granted policy.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static boolean granted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void submitPolicyGrantResult(boolean grant) {
        granted = grant;
    }

    public static Context getContext() {
        return context;
    }

    /** Whether init ran and the policy was granted (used by the stand-in SDKs). */
    public static boolean isReady() {
        return context != null && granted;
    }
}
