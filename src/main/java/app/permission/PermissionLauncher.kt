/*
 * Registers a multiple-permission result launcher on a FragmentActivity and starts permission
 * requests. Both steps are handed to library functions imported under aliases, so the calls do not
 * resolve back to these same-named extensions.
 */
package app.permission

import androidx.fragment.app.FragmentActivity
import com.norbelio.lib_permission.permission.registerPermissionLauncher as bindPermissionLauncher
import com.norbelio.lib_permission.permission.requestPermissions as launchPermissionRequest
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions

fun FragmentActivity.registerPermissionLauncher() {
    // registerForActivityResult requires this to run before the activity reaches STARTED. The !!
    // throws if no callback comes back for this activity.
    val permissionLauncher = registerForActivityResult(RequestMultiplePermissions(), PermissionCallbackStore.getOrCreateCallback(this)!!)
    bindPermissionLauncher(this, permissionLauncher, lifecycle)
}

fun FragmentActivity.requestPermissions(
    permissions: Array<String>,
    settingCancelAction: () -> Unit,
    failAction: (deniedForeverList: Array<String>) -> Unit,
    successAction: () -> Unit,
    noAllPermissionAction: () -> Unit
) {
    launchPermissionRequest(
        this, permissions,
        settingCancelAction, failAction, successAction, noAllPermissionAction
    )
}
