/*
 * Forwards an IBinder, or null, into a Bundle under the caller's key.
 */
package app.bundle

import android.os.Bundle
import android.os.IBinder

object BundleBinder {

    @JvmStatic
    fun putBinder(bundle: Bundle, key: String, value: IBinder?) {
        bundle.putBinder(key, value)
    }
}
