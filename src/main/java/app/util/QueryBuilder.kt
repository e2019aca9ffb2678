/*
 * Collects key=value pairs, each followed by '&', in one StringBuilder and exposes it as a
 * CharSequence. The put and appendEncoded methods form-encode both key and value with URLEncoder
 * in UTF-8, while appendRaw writes them unchanged. For example, appendEncoded("a b", "x&y") then
 * appendRaw("n", 1) gives "a+b=x%26y&n=1&", and toString returns "a+b=x%26y&n=1". length, get and
 * subSequence still see the trailing '&'.
 */
package app.util

import java.net.URLEncoder

class QueryBuilder : CharSequence {

    private val buffer = StringBuilder()

    override val length: Int
        get() = buffer.length

    fun clear() {
        buffer.clear()
    }

    /**
     * An empty key throws IllegalArgumentException from require.
     */
    private fun requireNotEmpty(s: String, name: String = "key"): String {
        require(s.isNotEmpty()) { "'$name' must not be empty." }
        return s
    }

    fun appendRaw(key: String, value: Any) {
        buffer.append(requireNotEmpty(key), '=', value, '&')
    }

    /**
     * The key is checked before encoding, so an empty key throws here too.
     */
    fun appendEncoded(key: String, value: Any) {
        val encodedKey = URLEncoder.encode(requireNotEmpty(key), "UTF-8")
        val encodedValue = URLEncoder.encode(value.toString(), "UTF-8")
        appendRaw(encodedKey, encodedValue)
    }

    /**
     * Returns whether a pair was appended, so callers can count what was written.
     */
    fun putIfNotNull(key: String, o: Any?): Boolean {
        if (o == null) {
            return false
        }
        appendEncoded(key, o)
        return true
    }

    fun <T> putIf(key: String, o: T, predicate: (T) -> Boolean): Boolean {
        if (!predicate(o)) {
            return false
        }
        appendEncoded(key, o as Any)
        return true
    }

    /**
     * An empty key returns false here, where appendEncoded would throw.
     */
    fun putIfNotEmpty(key: String, sequence: CharSequence?): Boolean {
        if (key.isEmpty() || sequence.isNullOrEmpty()) {
            return false
        }
        appendEncoded(key, sequence)
        return true
    }

    override fun get(index: Int): Char {
        return buffer[index]
    }

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
        return buffer.subSequence(startIndex, endIndex)
    }

    override fun toString(): String {
        // An empty buffer gives "", and only one trailing '&' is dropped.
        val builder = when (buffer.lastOrNull()) {
            null -> return ""
            '&' -> subSequence(0, length - 1)
            else -> buffer
        }
        return builder.toString()
    }

}
