/*
 * Checks several runtime permissions in one call through ContextCompat; all stops at the first
 * permission that is not granted.
 */
package app.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionChecker {
    /** True when every given permission is granted (also for none). */
    fun checkAll(context: Context, vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
