/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): the SDK's values kept across starts.
 */
package persistent

import android.content.Context
import android.content.SharedPreferences

object PersistentCacheManager {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("Nelo_persistent", Context.MODE_PRIVATE)
    }

    fun get(key: String): Any? = when (key) {
        "logs_cache_size" -> PersistentCacheSize(prefs, key)
        else -> null
    }
}

/** The most the buffer of logs may hold (bytes). */
class PersistentCacheSize(private val prefs: SharedPreferences, private val key: String) {
    var size: Long
        get() = prefs.getLong(key, 10L * 1024 * 1024)
        set(value) {
            prefs.edit().putLong(key, value).apply()
        }
}
