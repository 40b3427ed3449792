/*
 * Ties the per-host permission launchers kept in PermissionCallbackStore to a request flow with
 * two branches. requestPermissions finds the host's launcher and reads each permission's stored
 * outcome from PrefsStore. It then either shows a settings-guide dialog, or shows an explanation
 * dialog while launching the system request. The result actions dismiss that dialog and write the
 * outcome back, which decides the branch next time. Store entries and attach listeners are removed
 * on ON_DESTROY, and attached fragments are walked so Route-annotated classes reach
 * registerFragmentLauncher.
 */
package com.norbelio.lib_permission.permission

import android.app.Activity
import android.content.Context
import android.util.Log
import android.util.TypedValue
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.permission.PermissionCallbackStore
import app.permission.PermissionChecker
import app.permission.PermissionTexts
import app.permission.PrefsStore
import app.permission.Route
import permissionkit.registerActivityLauncher
import permissionkit.registerFragmentLauncher
import com.lxj.xpopup.XPopup

var permissionDialog: PermissionDialog? = null
var settingDialog: SettingDialog? = null

/**
 * 用于dp转换为px
 */
fun Context.dpToPx(dp: Float): Int {
    // applyDimension multiplies by the screen density and toInt truncates, e.g. 10.5 dp at density
    // 1.5 gives 15.75 and returns 15.
    val displayMetrics = this.resources.displayMetrics
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        displayMetrics
    ).toInt()
}

/**
 * 根据传递过来的host注册权限回调，如果同样的host已经注册过了则会忽略此次注册
 */
fun registerPermissionLauncher(
    host: Any,
    launcher: ActivityResultLauncher<Array<String>>,
    lifecycle: Lifecycle
) {
    //注册activityResultLauncher
    if (PermissionCallbackStore.getLauncher(host) == null) {
        PermissionCallbackStore.putLauncher(host, launcher)
    }
    //声明周期结束后移除
    val lifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(
            source: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Both the launcher and the callback are dropped, so a request for this host after
                // destruction only logs an error.
                PermissionCallbackStore.removeLauncher(host)
                PermissionCallbackStore.removeCallback(host)
                lifecycle.removeObserver(this)
            }
        }
    }
    // The observer is added on every call, even when an earlier launcher was kept, so repeated
    // calls add one cleanup observer each.
    lifecycle.addObserver(lifecycleObserver)
}

/**
 * 根据传递过来的host示例查找对应的permissionLauncher然后触发申请权限动作
 * 示例在页面生成周期如果清除了会使得权限申请失败
 */
fun requestPermissions(
    host: Any,
    permissions: Array<String>,
    settingCancelAction: () -> Unit,
    failAction: (deniedPermissions: Array<String>) -> Unit,
    successAction: () -> Unit,
    noAllPermissionAction: () -> Unit

) {
    // An empty request returns before any action runs, so none of the four callbacks is called.
    if (permissions.isEmpty()) {
        return
    }
    val key = PermissionTexts.getPermissionKey(permissions)

    val launcher = PermissionCallbackStore.getLauncher(host)
    // Without a prior registerPermissionLauncher call for this exact host, only an error is logged
    // and no callback fires.
    if (launcher == null) {
        Log.e("permission", "${host::class}未调用registerPermissionLauncher")
        return
    }
    // Any host other than a Fragment or FragmentActivity gives a null context, which skips the
    // denial check and the whole dialog and launch block below.
    val context = when (host) {
        is Fragment -> {
            host.requireContext()
        }
        is FragmentActivity -> {
            host
        }
        else -> null
    }
    var hasNeverStatus = false
    //检测是否有不再提示情况
    for (permission in permissions) {
        // A stored 0 means the permission was denied before (written in failAction below) and 1
        // means it was granted. The default -1 means it was never asked. One earlier denial, not
        // granted since (e.g. in system settings), sends the user to the settings dialog instead
        // of asking again.
        if (context != null && PrefsStore.getInstance(context).getInt(permission, -1) == 0
            && !PermissionChecker.checkAll(context, permission)) {
            hasNeverStatus = true
            break
        }
    }
    context?.run {
        // The settings branch never calls launcher.launch, and noAllPermissionAction runs right
        // after show, without waiting for the user's choice.
        if (hasNeverStatus) {
            settingDialog = SettingDialog(
                this,
                PermissionTexts.getSettingsGuide(key), cancelCallback = settingCancelAction
            )
            XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .autoOpenSoftInput(false)
                .isDestroyOnDismiss(true)
                .asCustom(settingDialog)
                .show()
            noAllPermissionAction()
        } else {
            permissionDialog =
                PermissionDialog(
                    this,
                    PermissionTexts.getPermissionUsageNote(key),
                    PermissionTexts.getUsageDescription(key)
                )
            XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .isCenterHorizontal(true)
                .offsetY(this.dpToPx(40f))
                .isDestroyOnDismiss(true)
                .asCustom(permissionDialog)
                .show()
            // The explanation dialog stays up over the system prompt until a result action
            // dismisses it.
            launcher.launch(permissions)

            // The actions are reassigned on every request, replacing those of an earlier request
            // on this host; a null callback leaves nothing set.
            PermissionCallbackStore.getOrCreateCallback(host)?.apply {
                // On success every requested permission is stored as 1, so none of them leads to
                // the settings branch until a later denial.
                this.successAction = {
                    successAction.invoke()
                    MainScope().launch {
                        permissionDialog?.dismiss()
                    }
                    for (permission in permissions) {
                        PrefsStore.getInstance(this@run).putInt(permission, 1)
                    }
                }
                this.failAction = { deniedList ->
                    failAction.invoke(deniedList)
                    MainScope().launch {
                        permissionDialog?.dismiss()
                    }
                    for (permission in deniedList) {
                        PrefsStore.getInstance(this@run).putInt(permission, 0)
                    }
                }
            }

        }
    }

}
fun hasSupportAnnotation(clazz: Class<*>) =
    clazz.annotations.any { it.annotationClass == Route::class }

internal fun Activity.installActivityHelper() {
    //注册monitor
    if (hasSupportAnnotation(this.javaClass) && this is FragmentActivity) {
        registerActivityLauncher(this)
    }
}

fun Any.observeHostLifecycle() {
    // A fragment watches its childFragmentManager, so nested fragments are reached through their
    // parent; any other host returns without registering anything.
    val (fragmentManager, lifecycle) = when (this) {
        is Fragment -> childFragmentManager to lifecycle
        is FragmentActivity -> supportFragmentManager to lifecycle
        else -> return // Halt chain for unsupported hosts
    }
    registerFragmentCallbacks(fragmentManager, lifecycle)
}

internal fun Activity.bindActivity() {
    installActivityHelper()
    this@bindActivity.observeHostLifecycle()
}

fun registerFragmentCallbacks(
    inFragmentManager: FragmentManager,
    lifecycle: Lifecycle
) {
    val fragmentLifecycleCallbacks = FragmentOnAttachListener { fragmentManager, fragment ->
        onFragmentAttached(fragmentManager, fragment)
    }
    inFragmentManager.addFragmentOnAttachListener(fragmentLifecycleCallbacks)
    val lifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // The attach listener lives until the host's ON_DESTROY, when it and this observer
                // are both removed.
                inFragmentManager.removeFragmentOnAttachListener(fragmentLifecycleCallbacks)
                lifecycle.removeObserver(this)
            }
        }
    }
    lifecycle.addObserver(lifecycleObserver)
}

private fun onFragmentAttached(fragmentManager: FragmentManager, fragment: Fragment) {
    // Each attached fragment starts watching its own children first, which carries the listening
    // down the whole fragment tree.
    fragment.observeHostLifecycle()
    if (hasSupportAnnotation(fragment.javaClass)) {
        registerFragmentLauncher(fragment)
    }
}
