/*
 * Navigation argument type for a nullable list of longs. It is stored in a Bundle as a long array
 * or an explicit null, and serialized to one string per element.
 */
package app.navtype

import android.os.Bundle
import androidx.savedstate.read
import androidx.savedstate.write

class LongListNavType : BaseNavType<List<Long>?>(isNullableAllowed = true) {
    override val name: String
        get() = "List<Long>"

    override fun put(bundle: Bundle, key: String, value: List<Long>?) {
        bundle.write {
            if (value != null) {
                putLongArray(key, value.toLongArray())
            } else {
                putNull(key)
            }
        }
    }

    override fun get(bundle: Bundle, key: String): List<Long>? {
        return bundle.read {
            // A missing key and a stored null both read back as null.
            if (contains(key) && !isNull(key)) getLongArray(key).toList() else null
        }
    }

    override fun parseValue(value: String): List<Long> {
        return listOf(NavType.LongType.parseValue(value))
    }

    override fun valueEquals(a: List<Long>?, b: List<Long>?): Boolean {
        // Converting to arrays lets contentDeepEquals compare element by element, and two nulls
        // compare equal.
        return a?.toTypedArray() contentDeepEquals b?.toTypedArray()
    }

    override fun serializeAsValue(value: List<Long>?): List<String> {
        return value?.map { it.toString() } ?: emptyList()
    }

    override fun emptyValue(): List<Long> {
        return emptyList()
    }

    override fun parseValueOrDefault(value: String, default: List<Long>?): List<Long>? {
        // Appends one parsed value to the default: a default of [1, 2] with "3" gives [1, 2, 3],
        // and with no default the result is [3].
        return default?.plus(parseValue(value)) ?: parseValue(value)
    }
}
