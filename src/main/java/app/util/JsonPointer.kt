/*
 * Resolves a slash-separated path against org.json objects and arrays. The path is first
 * normalized: empty and "." segments are skipped, and ".." drops the previous segment, so
 * "/a/../b" becomes ["b"]. Each segment then reads the current object by key or the current array
 * by position. A bad path, a missing step or a non-container value midway all yield null, and "/"
 * returns the input itself.
 */
package app.util

import app.logging.nelo2.Logger
import org.json.JSONArray
import org.json.JSONObject
import java.util.LinkedList

/**
 * Json Pointer
 */
object JsonPointer {
    private const val TAG = "JsonPointer"

    fun resolve(json: Any?, path: String): Any? {

        if (json == null) return null

        var curr: Any? = json
        for (p in runCatching { parseSegments(path) }.onFailure {
            Logger.warn(TAG, "Failed to parse path: '$path'", it)
        }.getOrNull() ?: return null) {
            when (curr) {
                is JSONObject -> {
                    curr = curr.opt(p)
                }

                is JSONArray -> {
                    // "-" picks the last element, so a length of 3 gives index 2, and a
                    // non-numeric segment returns null.
                    val index = when (p) {
                        "-" -> curr.length() - 1
                        else -> p.toIntOrNull() ?: return null
                    }
                    curr = curr.opt(index)
                }

                else -> return null
            }
        }
        return curr
    }

    private fun parseSegments(path: String): List<String> {
        if (!path.startsWith("/")) throw IllegalArgumentException("should start with /")
        if (path == "/") return emptyList()

        val stack = LinkedList<String>()
        for (seg in path.split('/')) {
            when (seg) {
                "" -> {}
                "." -> {}
                ".." -> {
                    // A ".." at the root throws here, and resolve logs that and returns null.
                    if (stack.isEmpty()) throw IllegalArgumentException("stack underflow")
                    else stack.removeLast()
                }

                else -> stack.addLast(seg)
            }
        }
        return stack
    }
}
