/*
 * Keeps at most one result callback and one permission launcher per Fragment or Activity in two
 * process-wide maps. Entries stay until removeLauncher and removeCallback are called, since the
 * maps hold strong references to their keys.
 */
package app.permission

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.norbelio.lib_permission.permission.PermissionActivityResultCallbackImpl

object PermissionCallbackStore {
    //维护的都是Fragment或者Activity
    private val launchers = HashMap<Any, ActivityResultLauncher<Array<String>>>()
    private val callbacks = HashMap<Any, PermissionActivityResultCallbackImpl>()
    /**
     * Any other key type yields null, and repeated calls with the same key return the instance
     * created first.
     */
    fun getOrCreateCallback(key: Any): PermissionActivityResultCallbackImpl?{
        if(key is Fragment || key is Activity) {
            var callback = callbacks[key]
            if(callback == null) {
                callback = PermissionActivityResultCallbackImpl()
                callbacks[key] = callback
            }
            return callback
        }
        return null
    }
    fun getLauncher(key: Any): ActivityResultLauncher<Array<String>>?{
        return launchers[key]
    }
    fun putLauncher(key: Any, launcher: ActivityResultLauncher<Array<String>>?){
        // A null launcher is ignored and leaves any stored launcher in place.
        if (launcher != null) {
            launchers[key] = launcher
        }
    }
    fun removeLauncher(key: Any){
        launchers.remove(key)
    }
    fun removeCallback(key: Any){
        callbacks.remove(key)
    }

}
