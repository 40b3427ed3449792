package permissionkit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.permission.registerLauncher
import app.permission.registerPermissionLauncher

/** Registers the permission launcher of a @Route activity (app.permission.registerPermissionLauncher). */
fun registerActivityLauncher(activity: FragmentActivity) = activity.registerPermissionLauncher()

/** Registers the permission launcher of a @Route fragment (app.permission.registerLauncher). */
fun registerFragmentLauncher(fragment: Fragment) = fragment.registerLauncher()
