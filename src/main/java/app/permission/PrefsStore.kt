/*
 * Wraps one private SharedPreferences file for string and int values behind a single process-wide
 * instance. That instance is built on first use from the application context, so no Activity is
 * kept alive. Writes use apply, so they return before the value reaches disk, while later reads in
 * the same process already see it.
 */
package app.permission

import android.content.Context
import android.content.SharedPreferences

class PrefsStore private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)


    fun getString(key: String, defaultValue: String?): String? {
        return prefs.getString(key, defaultValue)
    }

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return prefs.getInt(key, defaultValue)
    }

    companion object {
        @Volatile
        private var instance: PrefsStore? = null

        // Double-checked creation of the shared instance
        fun getInstance(context: Context): PrefsStore {
            var current = instance
            if (current == null) {
                synchronized(this) {
                    // Re-reading under the lock makes a thread that lost the race reuse the
                    // instance the winner built.
                    current = instance
                    if (current == null) {
                        current = PrefsStore(context.applicationContext)
                        instance = current
                    }
                }
            }
            return current!!
        }
    }
}
