/*
 * Keeps a process-wide registry of activities in two independent lists, which callers must fill
 * and empty themselves. activityList serves lookups by class name and the finish operations, while
 * activityStartList is only counted. A single instance is created on the first getInstance call
 * and reused after that. Some finish methods also remove entries from activityList and others
 * leave them in place, so the list can still hold activities that have already been finished.
 */
package com.prinetra.common_work.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyActivityManager {

    private static final String TAG = "MyActivityManager";
    private static MyActivityManager instance;
    /**
     * Ordered by insertion, so the last element is treated as the top activity and the one before
     * it as the second.
     */
    private List<Activity> activityList = new LinkedList<Activity>();   //activity的列表
    private List<Activity> activityStartList = new ArrayList<Activity>();   //记录所有开启的activity


    private MyActivityManager() {

    }

    public static MyActivityManager getInstance() {

        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {

        activityList.add(activity);
    }

    public void addStartActivity(Activity activity) {

        activityStartList.add(activity);
    }


    // 判断应用程序是否后台执行
    public boolean appRunningInBackground(Context context) {

        // Looks for the entry whose process name equals the package name; any importance other
        // than foreground counts as background. A null process list or no matching process yields
        // false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        boolean isBackground = false;
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isBackground = true;
                    } else {
                        isBackground = false;
                    }
                    break;
                }
            }
        }
        return isBackground;
    }

    //判断当前Activity是否已经在activityList中
    public boolean containActivity(String activityName) {

        if (activityList == null || activityName == null) {
            return false;
        }

        for (int i = 0; i < activityList.size(); i++) {
            // Matches on the fully qualified class name, so a bare simple name will not match a
            // class inside a package.
            if (activityList.get(i).getClass().getName().equals(activityName)) {
                return true;
            }
        }
        return false;
    }

    //退出
    public void exit() {
        // Finishes every listed activity but leaves them all in activityList.
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    /**
     * 关闭activity
     */
    public void finishActivity(Activity activity) {

        // Removes the entry before finishing it; an activity that is not in the list is still
        // finished.
        if (activity != null) {
            if (activityList != null && activityList.contains(activity)) {
                activityList.remove(activity);
            }
            activity.finish();
        }
    }

    public void finishActivityExcept(List<Class<?>> keptClasses) {

        if (this.activityList != null) {
            // finishActivity removes from the list, so iterate over a copy
            for (Activity activity : new ArrayList<>(this.activityList)) {
                // Compares exact classes, so a subclass of a kept class is finished.
                if (!keptClasses.contains(activity.getClass())) {
                    finishActivity(activity);
                }
            }
        }
    }

    //找到前一个的Activity
    public Activity getSecondActivity() {

        // With one or zero entries there is no previous activity, and null is returned.
        if (activityList.size() < 2) {
            return null;
        } else {
            return activityList.get(activityList.size() - 2);
        }
    }

    //找到当前的Activity
    public Activity getTopActivity() {

        if (activityList.size() > 0) {
            return activityList.get(activityList.size() - 1);
        } else {
            return null;
        }

    }

    //判断开启的Activity列表里面是否还有东西
    public boolean haveStartActivity() {

        return activityStartList.size() > 0;
    }

    //判断当前是否只开启了一个Activity
    public boolean onlyOneActivityInList() {
        return activityStartList.size() == 1;
    }

    //移除activity
    public void removeActivity(Activity activity) {

        activityList.remove(activity);

    }

    public void removeStartActivity(Activity activity) {

        activityStartList.remove(activity);
    }

    //finish所有的Activity
    public void removeAllActivity() {
        removeAllActivityExcludeToString(null);
    }

    public void removeAllActivityExcludeToString(String excludeId) {

        if (activityList != null) {
            for (Activity activity : activityList) {
                // Skips the activity whose toString equals excludeId; a null or empty excludeId
                // skips none. Finished activities stay in the list.
                if (!TextUtils.isEmpty(excludeId) && TextUtils.equals(activity.toString(), excludeId)) {
                    continue;
                } else {
                    activity.finish();
                }
            }
        }
    }

    public void removeActivity(String activityName) {

        if (activityList == null || activityName == null) {
            return;
        }

        for (int i = 0; i < activityList.size(); i++) {
            // Finishes every activity of that class, not only the first, and leaves them all
            // listed.
            if (activityList.get(i).getClass().getName().equals(activityName)) {

                activityList.get(i).finish();
            }
        }
    }

    /**
     * 结束指定类名以外的所有的Activity
     */
    public void finishActivityExcept(Class<?> cl) {
        LogUtilHt.d("cl.getName():" + cl.getName());
        if (activityList != null) {
            LogUtilHt.d( "activityList.size():" + activityList.size());
            // Walks backwards because finishActivity removes from the list: with [A, B, C] and B
            // kept, C at index 2 is removed, B at 1 stays, A at 0 is removed, and no unvisited
            // index shifts.
            for (int i = activityList.size() - 1; i >= 0; i--) {
                if (!cl.equals(activityList.get(i).getClass())) {
                    finishActivity(activityList.get(i));
                }
            }
        }
    }

}
