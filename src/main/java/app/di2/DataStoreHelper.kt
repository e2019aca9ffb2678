/*
 * Gives generic single-key access to a preferences DataStore. Reads map each stored snapshot to
 * one key's value, and every write goes through DataStore.edit, which applies the change as one
 * atomic transaction.
 */
package app.di2

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Typed reads and writes of single keys of the app's preferences DataStore. */
class DataStoreHelper @Inject constructor(private val dataStore: DataStore<Preferences>) {

    /**
     * A missing key yields default on every emission, never null.
     */
    fun <T> observe(key: Preferences.Key<T>, default: T): Flow<T> = dataStore.data.map { it[key] ?: default }

    /**
     * Suspends until the store has loaded, then takes only the current value.
     */
    suspend fun <T> get(key: Preferences.Key<T>, default: T): T = observe(key, default).first()

    suspend fun <T> set(key: Preferences.Key<T>, value: T) {
        dataStore.edit { it[key] = value }
    }

    suspend fun edit(block: (MutablePreferences) -> Unit) {
        dataStore.edit { block(it) }
    }

    /**
     * Removes every key, so later reads return their defaults.
     */
    suspend fun clear() {
        dataStore.edit { it.clear() }
    }
}
