/*
 * Adapts SharedPreferences to MapStore with string values. Each write opens its own editor and
 * saves asynchronously with apply.
 */
package app.media

import android.content.SharedPreferences
import app.util.MapStore

internal class SharedPreferenceMap(private val pref: SharedPreferences) : MapStore<String, String> {
    override fun get(key: String): String? {
        return pref.getString(key, null)
    }

    /**
     * A null value removes the key instead of storing it.
     */
    override fun put(key: String, value: String?) {
        if (value == null) {
            pref.edit()
                .remove(key)
                .apply()
        } else {
            pref.edit()
                .putString(key, value)
                .apply()
        }
    }

    override fun clear() {
        pref.edit()
            .clear()
            .apply()
    }

    /**
     * Values of other preference types are turned into text with toString, so they also appear in
     * the list.
     */
    override fun toPairList(): List<Pair<String, String>> {
        val values = pref.all
        return values.entries.mapTo(ArrayList(values.size)) { entry ->
            entry.key to
                entry.value.toString()
        }
    }

    /**
     * Clearing and refilling happen in one editor, so they are saved together.
     */
    override fun copyFrom(map: MapStore<String, String>) {
        pref.edit()
            .clear()
            .also { editor ->
                map.toPairList()
                    .forEach { pair -> editor.putString(pair.first, pair.second) }
            }
            .apply()
    }
}
