/*
 * Picks which permission list a screen needs from the API level and the device maker, checks
 * whether it is already granted and, if not, starts a request through the activity. The object's
 * entry points forward to one PermissionHelper. requestAll, requestBasic and requestFallback each
 * choose a list and pass it to requestPermissions, except that requestAll reports success at once
 * for an empty list. requestPermissions then either calls successAction at once or hands the list
 * and all four callbacks to the activity. hasAllPermissions uses the same list selection as
 * requestBasic, so a check and a later request agree.
 */
package app.permission

import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.norbelio.lib_permission.permission.PermissionConstants

/**
 * 权限请求辅助类
 * 统一管理各设备权限请求逻辑
 */
object PermissionRequester {
    /**
     * The helper holds no state, so one instance serves every call.
     */
    private val helper = PermissionHelper()

    @JvmStatic fun hasPermissions(activity: FragmentActivity): Boolean = helper.hasAllPermissions(activity)

    @JvmStatic fun isHuawei(): Boolean = helper.isHuawei()

    /**
     * The callbacks are passed through unchanged. Which one runs is decided by requestPermissions
     * or, once a prompt starts, by the activity's request overload.
     */
    @JvmStatic fun requestAll(
        activity: FragmentActivity,
        settingCancelAction: () -> Unit,
        failAction: (Array<String>) -> Unit,
        successAction: () -> Unit,
        noAllPermissionAction: () -> Unit
    ) {
        helper.requestAll(
            activity,
            settingCancelAction,
            failAction,
            successAction,
            noAllPermissionAction
        )
    }

    @JvmStatic fun requestBasic(
        activity: FragmentActivity,
        settingCancelAction: () -> Unit,
        failAction: (Array<String>) -> Unit,
        successAction: () -> Unit,
        noAllPermissionAction: () -> Unit
    ) {
        helper.requestBasic(
            activity,
            settingCancelAction,
            failAction,
            successAction,
            noAllPermissionAction
        )
    }

    @JvmStatic fun requestFallback(
        activity: FragmentActivity,
        settingCancelAction: () -> Unit,
        failAction: (Array<String>) -> Unit,
        successAction: () -> Unit,
        noAllPermissionAction: () -> Unit
    ) {
        helper.requestFallback(
            activity,
            settingCancelAction,
            failAction,
            successAction,
            noAllPermissionAction
        )
    }

    @JvmStatic fun requestPermissions(
        activity: FragmentActivity,
        permissions: Array<String>,
        settingCancelAction: () -> Unit,
        failAction: (Array<String>) -> Unit,
        successAction: () -> Unit,
        noAllPermissionAction: () -> Unit
    ) {
        helper.requestPermissions(
            activity,
            permissions,
            settingCancelAction,
            failAction,
            successAction,
            noAllPermissionAction
        )
    }

    /**
     * 辅助类
     */
    class PermissionHelper {

        // 构造函数和检测方法
        constructor()

        /**
         * Example: API 33 on a device reporting manufacturer "vivo" checks the extended list, the
         * same API level from another maker checks the basic list, and API 30 or 26 checks the
         * legacy list.
         */
        fun hasAllPermissions(activity: FragmentActivity): Boolean {
            val apiLevel = Build.VERSION.SDK_INT
            // UPSIDE_DOWN_CAKE is API 34, so this branch covers API 35 and later on every maker.
            if (apiLevel > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return PermissionChecker.checkAll(activity, *PermissionConstants.extendedPermissions())
            } else if (apiLevel >= Build.VERSION_CODES.S) {
                // API 31 through 34 use the extended list only for the makers tested here.
                val basicPermission: Array<String> =
                    if (isHonorDevice() || isHonor() || isOnePlus() || isOppo() || isVivo() || isUnisoc()) {
                        PermissionConstants.extendedPermissions()
                    } else {
                        PermissionConstants.basicPermissions()
                    }
                return PermissionChecker.checkAll(activity, *basicPermission)
            } else if (apiLevel == Build.VERSION_CODES.R) {
                // API 30 here and API 23 through 29 below both check the legacy list.
                return PermissionChecker.checkAll(activity, *PermissionConstants.legacyPermissions())
            } else if (apiLevel >= Build.VERSION_CODES.M) {
                return PermissionChecker.checkAll(activity, *PermissionConstants.legacyPermissions())
            }
            // Below API 23 permissions are granted at install time, so there is nothing to check.
            return true
        }



        /**
         * Matches only one exact combination of manufacturer, model, release string and SDK level
         * 34, and any differing field returns false.
         */
        fun isHonorDevice(): Boolean {
            val manufacturer: String = Build.MANUFACTURER
            val model: String = Build.MODEL
            val release: String = Build.VERSION.RELEASE
            val sdkInt: Int = Build.VERSION.SDK_INT
            return "HONOR".equals(manufacturer) && "ANN-AN00".equals(model) && "14".equals(release) && Build.VERSION_CODES.UPSIDE_DOWN_CAKE == sdkInt
        }
        fun isHonor(): Boolean {
            // Only the two listed spellings match, so a mixed-case value returns false. The vivo
            // and oppo checks follow the same rule, and the OnePlus and Unisoc checks accept a
            // single exact spelling.
            return "HONOR".equals(Build.MANUFACTURER) || "honor".equals(Build.MANUFACTURER)
        }

        fun isVivo(): Boolean {
            return "VIVO".equals(Build.MANUFACTURER) || "vivo".equals(Build.MANUFACTURER)

        }

        fun isOppo(): Boolean {
            return "OPPO".equals(Build.MANUFACTURER) || "oppo".equals(Build.MANUFACTURER)
        }

        fun isOnePlus(): Boolean {
            return "OnePlus".equals(Build.MANUFACTURER)
        }

        fun isUnisoc(): Boolean {
            return "UNISOC".equals(Build.MANUFACTURER)
        }

        fun isHuawei(): Boolean {
            // Unlike the other maker checks, this one ignores case.
            return "huawei".equals(Build.MANUFACTURER, ignoreCase = true)
        }

        // 请求流程方法
        fun requestAll(
            activity: FragmentActivity,
            settingCancelAction: () -> Unit,
            failAction: (Array<String>) -> Unit,
            successAction: () -> Unit,
            noAllPermissionAction: () -> Unit
        ) {
            // The whole list is taken as it is and is not filtered for permissions already
            // granted.
            val missing: Array<String> = PermissionConstants.allPermissions()
            // An empty list counts as success without any prompt.
            if (missing.isEmpty()) {
                successAction()
            } else {
                requestPermissions(activity, missing, settingCancelAction, failAction,successAction,noAllPermissionAction)
            }
        }

        fun requestBasic(
            activity: FragmentActivity,
            settingCancelAction: () -> Unit,
            failAction: (Array<String>) -> Unit,
            successAction: () -> Unit,
            noAllPermissionAction: () -> Unit
        ) {
            val apiLevel = Build.VERSION.SDK_INT
            // This uses the same list selection as hasAllPermissions, so once every permission in
            // the chosen list is granted, hasAllPermissions returns true.
            if (apiLevel > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                requestPermissions(activity, PermissionConstants.extendedPermissions(), settingCancelAction, failAction,successAction,noAllPermissionAction)
            } else if (apiLevel >= Build.VERSION_CODES.S) {
                var basicPermissions = PermissionConstants.basicPermissions()
                // The maker check replaces the basic list rather than adding to it.
                if (isHonorDevice() || isHonor() || isOnePlus() || isOppo() || isVivo() || isUnisoc()) {
                    basicPermissions = PermissionConstants.extendedPermissions()
                }
                requestPermissions(activity, basicPermissions, settingCancelAction, failAction,successAction,noAllPermissionAction)
            } else if (apiLevel == Build.VERSION_CODES.R) {
                requestPermissions(activity, PermissionConstants.legacyPermissions(), settingCancelAction, failAction,successAction,noAllPermissionAction)
            } else if (apiLevel >= Build.VERSION_CODES.M) {
                requestPermissions(activity, PermissionConstants.legacyPermissions(), settingCancelAction, failAction,successAction,noAllPermissionAction)
            }
        }

        fun requestFallback(
            activity: FragmentActivity,
            settingCancelAction: () -> Unit,
            failAction: (Array<String>) -> Unit,
            successAction: () -> Unit,
            noAllPermissionAction: () -> Unit
        ) {
            var permissionsToRequest = PermissionConstants.fallbackPermissions()
            // Only Honor, OnePlus and vivo get the vendor list here. OPPO and Unisoc keep the
            // plain fallback list, unlike in requestBasic.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (isHonor() || isOnePlus() || isVivo())) {
                permissionsToRequest = PermissionConstants.vendorFallbackPermissions()
            }
            requestPermissions(activity, permissionsToRequest, settingCancelAction, failAction,successAction,noAllPermissionAction)
        }

        fun requestPermissions(
            activity: FragmentActivity,
            permissions: Array<String>,
            settingCancelAction: () -> Unit,
            failAction: (Array<String>) -> Unit,
            successAction: () -> Unit,
            noAllPermissionAction: () -> Unit
        ) {
            // Every entry must already be granted for the immediate success path, and one missing
            // entry sends the whole array on.
            if (PermissionChecker.checkAll(activity, *permissions)) {
                successAction()
            } else {
                // The activity overload also receives successAction, so success may be reported
                // from either branch.
                activity.requestPermissions(
                    permissions,
                    settingCancelAction,
                    failAction,
                    successAction,
                    noAllPermissionAction
                )
            }
        }
    }


}
