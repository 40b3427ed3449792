/*
 * Registers a multiple-permission launcher on a Fragment using its stored callback, then passes
 * the launcher and the lifecycle to registerPermissionLauncher.
 */
package app.permission

import androidx.fragment.app.Fragment
import com.norbelio.lib_permission.permission.registerPermissionLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions

fun Fragment.registerLauncher() {
    // The !! holds because a Fragment key always gets a callback.
    val permissionLauncher =
        this.registerForActivityResult(RequestMultiplePermissions(), PermissionCallbackStore.getOrCreateCallback(this)!!)
    registerPermissionLauncher(this, permissionLauncher, this.lifecycle)
}
