package com.prinetra.common_work.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {
    /** versionName of the app, "" when it can't be read. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
